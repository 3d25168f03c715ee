/*
 * Part of the stand-in for the app's server (AppServer): its store, in memory, filled at start
 * from data.json beside this file.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

/**
 * Tables of JSON objects, each row with an "id"; the sessions of signed-in users; the codes sent
 * by SMS (written to the log, the SMS stand-in); the files stored by uploads beside the images of
 * images/. Every route reads and writes here, so a later read shows a write.
 */
public final class Store {
    /** The folder of data.json and images/, from the project's root. */
    public static final File HOME = new File(System.getProperty("server.home", "stubs/server"));
    /** Where the server writes what it does, and the codes that it "sends". */
    public static final File LOG = new File(System.getProperty("server.log", "target/server.log"));

    private final JsonObject data;
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    Store() throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(new File(HOME, "data.json").toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** The rows of a table, made empty on first use. */
    public synchronized JsonArray table(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    /** The data file's object of that name (settings and the like), or null. */
    public synchronized JsonObject object(String name) {
        return data.has(name) ? data.getAsJsonObject(name) : null;
    }

    /** The rows that pass the test, in the table's order. */
    public synchronized List<JsonObject> where(String table, Predicate<JsonObject> test) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement row : table(table)) {
            if (test.test(row.getAsJsonObject())) {
                rows.add(row.getAsJsonObject());
            }
        }
        return rows;
    }

    /** The rows whose field has the value (compared as text). */
    public List<JsonObject> where(String table, String field, String value) {
        return where(table, row -> row.has(field) && !row.get(field).isJsonNull()
                && row.get(field).getAsString().equals(value));
    }

    /** The row with that id, or null. */
    public JsonObject byId(String table, String id) {
        List<JsonObject> rows = where(table, "id", id);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Adds the row with the next free id (unless it has one) and returns it. */
    public synchronized JsonObject insert(String table, JsonObject row) {
        if (!row.has("id")) {
            int next = 1;
            for (JsonElement each : table(table)) {
                try {
                    next = Math.max(next, Integer.parseInt(each.getAsJsonObject().get("id").getAsString()) + 1);
                } catch (RuntimeException e) {
                    // ids that are not numbers don't count
                }
            }
            row.addProperty("id", String.valueOf(next));
        }
        table(table).add(row);
        return row;
    }

    /** Removes the rows that pass the test; returns how many went. */
    public synchronized int delete(String table, Predicate<JsonObject> test) {
        JsonArray rows = table(table);
        int before = rows.size();
        for (int i = rows.size() - 1; i >= 0; i--) {
            if (test.test(rows.get(i).getAsJsonObject())) {
                rows.remove(i);
            }
        }
        return before - rows.size();
    }

    /** One page (from 1) of the rows; a size of 0 or less gives all. */
    public static <T> List<T> page(List<T> rows, int page, int size) {
        if (size <= 0) {
            return rows;
        }
        int from = Math.max(0, (Math.max(page, 1) - 1) * size);
        return from >= rows.size() ? new ArrayList<>() : rows.subList(from, Math.min(rows.size(), from + size));
    }

    /** The rows as a JSON array. */
    public static JsonArray array(List<JsonObject> rows) {
        JsonArray array = new JsonArray();
        rows.forEach(array::add);
        return array;
    }

    /** Opens a session for the user and returns it. */
    public synchronized String openSession(JsonObject user) {
        String session = UUID.randomUUID().toString().replace("-", "");
        sessions.put(session, user.get("id").getAsString());
        return session;
    }

    /** The user of an open session, or null. */
    public synchronized JsonObject userBySession(String session) {
        String id = sessions.get(session);
        return id == null ? null : byId("users", id);
    }

    public synchronized void closeSession(String session) {
        sessions.remove(session);
    }

    /** "Sends" a new six-digit code to the phone: the log shows it, and only it checks. */
    public String sendCode(String phone) {
        return sendCode(phone, 6);
    }

    /** The same with that many digits (the older screens take four). */
    public synchronized String sendCode(String phone, int digits) {
        String code = String.format("%0" + digits + "d", random.nextInt((int) Math.pow(10, digits)));
        codes.put(phone, code);
        log("SMS to " + phone + ": code " + code);
        return code;
    }

    /** The code last sent to the phone, as the log shows it (the log is shared by the test JVMs). */
    public synchronized String codeSentTo(String phone) {
        return codes.get(phone);
    }

    /** Whether the code is the one last sent to the phone. */
    public synchronized boolean checkCode(String phone, String code) {
        return code != null && !code.isEmpty() && code.equals(codes.get(phone));
    }

    /** Keeps an uploaded file; its name then serves it back. */
    public synchronized String keep(byte[] bytes, String extension) {
        // a number, as the app takes an upload's id (a count, then a random part)
        String name = String.valueOf((uploads.size() + 1) * 1000000 + random.nextInt(1000000));
        uploads.put(name, bytes);
        log("stored " + name + extension + " (" + bytes.length + " bytes)");
        return name;
    }

    /** Keeps an object under its key's file name ("image/r1.jpg" as r1.jpg), which then serves it back. */
    public synchronized void keep(String key, byte[] bytes) {
        String name = key.substring(key.lastIndexOf('/') + 1);
        uploads.put(name, bytes);
        log("stored " + name + " (" + bytes.length + " bytes)");
    }

    /**
     * The bytes of the file that the path's last segment names, without its size suffix
     * ("r1.jpg!m3" names r1.jpg): an object of that name, else by the name without its extension
     * (r1) an upload or images/NAME.png; null if none.
     */
    public synchronized byte[] file(String path) throws IOException {
        String file = path.substring(path.lastIndexOf('/') + 1).replaceFirst("!.*$", "");
        String name = file.replaceFirst("\\..*$", "");
        byte[] kept = uploads.containsKey(file) ? uploads.get(file) : uploads.get(name);
        if (kept != null) {
            return kept;
        }
        File image = new File(HOME, "images/" + name + ".png");
        return name.isEmpty() || !image.isFile() ? null : Files.readAllBytes(image.toPath());
    }

    /** Writes a line to the server's log. */
    public synchronized void log(String line) {
        LOG.getParentFile().mkdirs();
        try (PrintWriter out = new PrintWriter(new FileWriter(LOG, StandardCharsets.UTF_8, true))) {
            out.println(line);
        } catch (IOException e) {
            System.err.println("server: " + line);
        }
    }
}
