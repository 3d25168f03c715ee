/*
 * Stand-in for the app's server, which can't be had here (README: "The server's replacement"): an
 * in-process server on 127.0.0.1 that answers the app's paths from the store (Store, data.json),
 * whatever the host. Compiled with the tests: it serves the start and the tests, not the app.
 */
package server;

import com.google.gson.JsonElement;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

/**
 * The server and the setting that points the app at it. {@link #start()} starts a plain server,
 * which the app reaches as its http proxy, and a TLS one, which it reaches as its https tunnel,
 * with a fresh store; both answer through one table of routes that each part fills in its own
 * file (CoreRoutes, AccountRoutes, RecipeRoutes, CommunityRoutes, MallRoutes, CourseRoutes).
 * A route is named by the last segments of its path ("getMinePageData.shtml",
 * "pub/course/free/switch"), so one endpoint answers under every host and prefix; a path that no
 * route answers gets the store's file of that name (images, uploads) or 404.
 */
public final class AppServer {

    /** Computes the answer to one request: a MockResponse, a JsonElement, a String, or null for 404. */
    public interface Handler {
        Object answer(Exchange exchange) throws Exception;
    }

    /**
     * The .example hosts and the address that the code reaches with https, and the storage buckets'
     * hosts that the storage SDK's stand-in PUTs objects to: the certificate's names (the address as
     * an IP name).
     */
    private static final String[] HTTPS_HOSTS = {
            "api.recipes.example", "api.cookbook.example", "api.kitchen.example", "api.mall.example",
            "api.cookapp.example", "api.service.example", "api.recipeapp.example", "api.app.example",
            "api.cookbook-service.example", "app.protocol.example", "static.protocol.example",
            "static.cookbook-service.example", "pic.cdn.example", "h5.vr-partner.example",
            "audio.kitchen.example", "api.weibo.example", "api.voice.example", "api.shop.example",
            "api.recipe-app.example", "api.pay.shop.example", "www.mall.example", "pic.recipes.example",
            "www.recipes.example", "pic-belrivel.oss-cn-hangzhou.aliyuncs.com",
            "video-belrivel.oss-cn-hangzhou.aliyuncs.com", "pay.example", "api.pay.kitchen-app.example",
            "api.kitchen-app.example", "203.0.113.1"};
    private static final String CERT_KEY = "server.certificate";
    private static final String FACTORY_KEY = "server.urlHandlers";

    private static AppServer running;

    public final Store store;
    private final Map<String, Handler> routes = new HashMap<>();
    private final MockWebServer plain = new MockWebServer();
    private final MockWebServer tunnel = new MockWebServer();
    private final AtomicInteger requests = new AtomicInteger();

    private AppServer() throws IOException {
        store = new Store();
        CoreRoutes.register(this);
        AccountRoutes.register(this);
        RecipeRoutes.register(this);
        CommunityRoutes.register(this);
        MallRoutes.register(this);
        CourseRoutes.register(this);
    }

    /**
     * Stops the server that runs, if any, starts one with a fresh store and points the app at it.
     * The certificate and the URL handlers are made once per JVM, before the app's clients fix
     * their trust.
     */
    public static AppServer start() throws Exception {
        if (running != null) {
            running.stop();
        }
        Logger.getLogger(MockWebServer.class.getName()).setLevel(Level.WARNING);
        AppServer server = new AppServer();
        HeldCertificate certificate = certificate();
        server.plain.setDispatcher(server.dispatcher(false));
        server.tunnel.setDispatcher(server.dispatcher(true));
        server.tunnel.useHttps(new HandshakeCertificates.Builder().heldCertificate(certificate)
                .build().sslSocketFactory(), true);
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        server.plain.start(loopback, 0);
        server.tunnel.start(loopback, 0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.plain.getPort()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.tunnel.getPort()));
        installUrlHandlers();
        running = server;
        server.store.log("server on http://127.0.0.1:" + server.plain.getPort()
                + " (http proxy) and 127.0.0.1:" + server.tunnel.getPort() + " (https tunnel)");
        return server;
    }

    /** The server that runs now, or null. */
    public static AppServer get() {
        return running;
    }

    /** Stops both servers and takes the setting back: the app's requests then get no answer. */
    public void stop() throws IOException {
        for (String key : new String[]{"http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort"}) {
            System.clearProperty(key);
        }
        plain.shutdown();
        tunnel.shutdown();
        if (running == this) {
            running = null;
        }
    }

    /** How many requests the server has answered. */
    public int requests() {
        return requests.get();
    }

    /**
     * Answers the paths that end in each of the given space-separated names with the handler; a
     * name ending in "/*" answers its paths with any last segment (an id), where no name matches.
     */
    public void on(String names, Handler handler) {
        for (String name : names.trim().split("\\s+")) {
            routes.put(name.startsWith("/") ? name.substring(1) : name, handler);
        }
    }

    private Dispatcher dispatcher(boolean tunnelMode) {
        return new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if ("CONNECT".equals(request.getMethod())) {
                    return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
                }
                return answer(new Exchange(request, store));
            }

            @Override
            public MockResponse peek() {
                return tunnelMode ? new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END)
                        : super.peek();
            }
        };
    }

    private MockResponse answer(Exchange exchange) {
        MockResponse response;
        try {
            Handler handler = route(exchange.path);
            Object result = handler != null ? handler.answer(exchange) : store.file(exchange.path);
            response = response(result);
        } catch (Exception e) {
            store.log("error in " + exchange.path + ": " + e);
            response = new MockResponse().setResponseCode(500);
        }
        store.log(exchange.method + " " + exchange.host + exchange.path + " -> " + response.getStatus());
        requests.incrementAndGet();
        return response;
    }

    /** The route named by the longest tail of the path's segments. */
    private Handler route(String path) {
        String rest = path.startsWith("/") ? path.substring(1) : path;
        Handler any = rest.indexOf('/') < 0 || rest.endsWith("/*") ? null
                : route(rest.substring(0, rest.lastIndexOf('/')) + "/*");
        while (true) {
            Handler handler = routes.get(rest);
            int slash = rest.indexOf('/');
            if (handler != null || slash < 0) {
                return handler != null ? handler : any;
            }
            rest = rest.substring(slash + 1);
        }
    }

    private static MockResponse response(Object result) {
        if (result instanceof MockResponse) {
            return (MockResponse) result;
        }
        if (result == null) {
            return new MockResponse().setResponseCode(404);
        }
        if (result instanceof byte[]) {
            return new MockResponse().setHeader("Content-Type", "image/png")
                    .setBody(new okio.Buffer().write((byte[]) result));
        }
        String body = result instanceof JsonElement ? result.toString() : String.valueOf(result);
        return new MockResponse().setHeader("Content-Type", "application/json;charset=utf-8").setBody(body);
    }

    /** One certificate per JVM, named for the https hosts, and the trust store that trusts it. */
    private static HeldCertificate certificate() throws Exception {
        Object[] held = (Object[]) System.getProperties().get(CERT_KEY);
        if (held == null) {
            HeldCertificate.Builder builder = new HeldCertificate.Builder().commonName("server");
            for (String host : HTTPS_HOSTS) {
                builder.addSubjectAlternativeName(host);
            }
            HeldCertificate certificate = builder.build();
            KeyStore trust = KeyStore.getInstance("PKCS12");
            trust.load(null, null);
            trust.setCertificateEntry("server", certificate.certificate());
            File file = File.createTempFile("server-trust", ".p12");
            file.deleteOnExit();
            try (OutputStream out = new FileOutputStream(file)) {
                trust.store(out, "server".toCharArray());
            }
            System.setProperty("javax.net.ssl.trustStore", file.getPath());
            System.setProperty("javax.net.ssl.trustStorePassword", "server");
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
            held = new Object[]{certificate.keyPair(), certificate.certificate()};
            System.getProperties().put(CERT_KEY, held);
        }
        return new HeldCertificate((KeyPair) held[0], (X509Certificate) held[1]);
    }

    /**
     * Connections that the app opens with an explicit proxy (http/Api's Proxy.NO_PROXY) go to the
     * server all the same: the JVM's http and https handlers open the same URL through the proxy
     * that the properties name now. Installed once per JVM.
     */
    private static void installUrlHandlers() throws IOException {
        if (System.getProperties().get(FACTORY_KEY) != null) {
            return;
        }
        // made before the factory: these URLs keep the JVM's own handlers, which new URL(base, spec) inherits
        URL http = new URL("http://localhost/");
        URL https = new URL("https://localhost/");
        URL.setURLStreamHandlerFactory(protocol -> "http".equals(protocol) ? new Redirect(http, "http", 80)
                : "https".equals(protocol) ? new Redirect(https, "https", 443) : null);
        System.getProperties().put(FACTORY_KEY, Boolean.TRUE);
    }

    private static final class Redirect extends URLStreamHandler {
        private final URL base;
        private final String scheme;
        private final int port;

        Redirect(URL base, String scheme, int port) {
            this.base = base;
            this.scheme = scheme;
            this.port = port;
        }

        @Override
        protected URLConnection openConnection(URL url) throws IOException {
            return openConnection(url, null);
        }

        @Override
        protected URLConnection openConnection(URL url, Proxy ignored) throws IOException {
            URL same = new URL(base, url.toExternalForm());
            String host = System.getProperty(scheme + ".proxyHost");
            if (host == null) {
                return same.openConnection();
            }
            int proxyPort = Integer.parseInt(System.getProperty(scheme + ".proxyPort"));
            return same.openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(host, proxyPort)));
        }

        @Override
        protected int getDefaultPort() {
            return port;
        }
    }
}
