/*
 * Part of the stand-in for the app's server (AppServer): one request as the routes read it.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.mockwebserver.RecordedRequest;

/**
 * A request: its method, host and path, its parameters from the query, a form (url-encoded or
 * multipart) or a JSON body, the files of a multipart body, and the signed-in user.
 */
public final class Exchange {
    public final String method;
    public final String host;
    public final String path;
    public final RecordedRequest request;
    public final Map<String, String> params = new LinkedHashMap<>();
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    public final byte[] body;
    private final Store store;

    Exchange(RecordedRequest request, Store store) {
        this.request = request;
        this.store = store;
        method = request.getMethod();
        // a proxy request names the whole URL; through the tunnel the host comes in a header
        String target = request.getRequestLine().split(" ")[1];
        int slashes = target.indexOf("://");
        int start = slashes < 0 ? 0 : target.indexOf('/', slashes + 3);
        String authority = slashes < 0 ? headerOr("Host", headerOr(":authority", ""))
                : target.substring(slashes + 3, start < 0 ? target.length() : start);
        host = authority.replaceFirst(":\\d+$", "");
        String file = start < 0 ? "/" : target.substring(start);
        int query = file.indexOf('?');
        path = query < 0 ? file : file.substring(0, query);
        if (query >= 0) {
            form(file.substring(query + 1));
        }
        body = request.getBody().readByteArray();
        String type = headerOr("Content-Type", "").toLowerCase();
        if (type.startsWith("multipart/")) {
            // the boundary keeps its case (loopj's has capitals)
            multipart(header("Content-Type").replaceFirst("(?i).*boundary=\"?([^\";]+).*", "$1"));
        } else if (type.contains("json") || (body.length > 0 && body[0] == '{')) {
            json();
        } else if (body.length > 0) {
            form(new String(body, StandardCharsets.UTF_8));
        }
    }

    /** A parameter's value, or "" where the request has none. */
    public String param(String name) {
        String value = params.get(name);
        return value == null ? "" : value;
    }

    public int intParam(String name, int otherwise) {
        try {
            return Integer.parseInt(param(name).trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    public String header(String name) {
        return headerOr(name, "");
    }

    /**
     * The signed-in user: the session of the Authorization header ("SESSION " + Base64 of the
     * session that the log-in answered), else null.
     */
    public JsonObject user() {
        String authorization = header("Authorization");
        if (!authorization.startsWith("SESSION ")) {
            return null;
        }
        String session = authorization.substring(8).trim();
        try {
            String decoded = new String(Base64.getDecoder().decode(session), StandardCharsets.UTF_8);
            JsonObject user = store.userBySession(decoded);
            if (user != null) {
                return user;
            }
        } catch (IllegalArgumentException e) {
            // not Base64: the session as it is
        }
        return store.userBySession(session);
    }

    private String headerOr(String name, String otherwise) {
        String value = request.getHeader(name);
        return value == null ? otherwise : value;
    }

    private void form(String text) {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                params.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (Exception e) {
                params.put(name, value);
            }
        }
    }

    private void json() {
        try {
            JsonElement element = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            if (element.isJsonObject()) {
                for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                    JsonElement value = entry.getValue();
                    params.put(entry.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
                }
            }
        } catch (RuntimeException e) {
            form(new String(body, StandardCharsets.UTF_8));
        }
    }

    /** Text parts go to params, parts with a file name to files (under the part's name). */
    private void multipart(String boundary) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String name = head.replaceFirst("(?s).*?name=\"([^\"]*)\".*", "$1");
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (head.contains("filename=")) {
                files.put(name, bytes);
            } else {
                params.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }
}
