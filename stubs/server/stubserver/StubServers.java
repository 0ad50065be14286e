// Stand-in for the app's remote servers: one HTTP (port 80) and HTTPS (port 443) listener on this
// machine that hands each request to the stand-in registered for its Host. The run setting
// (-Djdk.net.hosts.file=stubs/server/hosts) points every host name the app uses here.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServers {

    /** One request as a stand-in received it. */
    public static final class Request {
        public final String host, method, path, query, contentType, client;
        public final byte[] body;

        Request(String host, String method, String path, String query, String contentType, byte[] body, String client) {
            this.host = host; this.method = method; this.path = path; this.query = query;
            this.contentType = contentType; this.body = body; this.client = client;
        }

        public String bodyText() { return new String(body, StandardCharsets.UTF_8); }

        /** Query and url-encoded form fields together. */
        public Map<String, String> params() {
            Map<String, String> map = new LinkedHashMap<>();
            parse(query, map);
            if (contentType == null || contentType.startsWith("application/x-www-form-urlencoded")) parse(bodyText(), map);
            return map;
        }

        private static void parse(String s, Map<String, String> map) {
            if (s == null || s.isEmpty()) return;
            for (String pair : s.split("&")) {
                int eq = pair.indexOf('=');
                if (eq <= 0) continue;
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    /** What a stand-in answers. */
    public static final class Response {
        public final int status;
        public final String contentType;
        public final byte[] body;

        public Response(int status, String contentType, byte[] body) {
            this.status = status; this.contentType = contentType; this.body = body;
        }

        public static Response text(String contentType, String text) {
            return new Response(200, contentType, text.getBytes(StandardCharsets.UTF_8));
        }
    }

    public interface Service {
        Response handle(Request request) throws IOException;
    }

    private static final Map<String, Service> SERVICES = new ConcurrentHashMap<>();
    /** Every request received, in order, for runs and tests to read. */
    public static final List<Request> REQUESTS = Collections.synchronizedList(new ArrayList<>());
    /** This copy's listeners. Each Robolectric sandbox loads its own copy of this class: the JVM-wide
     *  system properties name the listeners now holding the ports, so a copy takes them over in turn. */
    private static List<HttpServer> listeners;
    private static final String LISTENERS = "stubserver.listeners";

    private StubServers() {}

    public static void register(Service service, String... hosts) {
        for (String host : hosts) SERVICES.put(host, service);
    }

    /** Starts the listeners once; the keystore for HTTPS is named by -Dstub.keystore (made by the build). */
    public static synchronized void start() throws Exception {
        Object running = System.getProperties().get(LISTENERS);
        if (listeners != null && running == listeners) return;
        if (running instanceof List) {
            for (Object server : (List<?>) running) ((HttpServer) server).stop(0);
        }
        List<HttpServer> servers = new ArrayList<>();
        HttpServer http = HttpServer.create(new InetSocketAddress(address(), 80), 50);
        http.createContext("/", StubServers::dispatch);
        http.start();
        servers.add(http);
        String keystore = System.getProperty("stub.keystore");
        if (keystore != null) {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(keystore)) {
                ks.load(in, "changeit".toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, "changeit".toCharArray());
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            HttpsServer https = HttpsServer.create(new InetSocketAddress(address(), 443), 50);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            https.createContext("/", StubServers::dispatch);
            https.start();
            servers.add(https);
        }
        listeners = servers;
        System.getProperties().put(LISTENERS, servers);
    }

    /** The loopback address that the run setting's hosts file names (-Dstub.address). */
    private static String address() {
        return System.getProperty("stub.address", "127.0.0.1");
    }

    private static void dispatch(HttpExchange ex) throws IOException {
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host == null) host = "";
        int colon = host.indexOf(':');
        if (colon >= 0) host = host.substring(0, colon);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            in.transferTo(body);
        }
        Request request = new Request(host, ex.getRequestMethod(), ex.getRequestURI().getPath(),
                ex.getRequestURI().getRawQuery(), ex.getRequestHeaders().getFirst("Content-Type"), body.toByteArray(),
                ex.getRemoteAddress().getAddress().getHostAddress());
        REQUESTS.add(request);
        Service service = SERVICES.get(host);
        Response response;
        try {
            response = service == null ? null : service.handle(request);
        } catch (RuntimeException e) {
            response = new Response(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        if (response == null) response = new Response(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        ex.getResponseHeaders().set("Content-Type", response.contentType);
        ex.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(response.body);
        }
    }
}
