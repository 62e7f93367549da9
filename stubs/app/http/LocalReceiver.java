// Stand-in for the online services (document upload, WhatsApp messages, sync): a local HTTP receiver.
package app.http;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicLong;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Listens on 127.0.0.1, port of the setting {@code peasx.http.port} (default 18765; 0 takes a free
 * one), and stores every POST body under the folder of the setting {@code peasx.http.dir}
 * ("data/received"):
 * <ul>
 * <li>{@code POST /upload?file=NAME}: the file as uploads/NAME; answers
 * {@code {"status":"success","file":"NAME"}}.</li>
 * <li>{@code POST /wapp/messages}: a WhatsApp message (JSON) as wapp/ID.json; answers
 * {@code {"messaging_product":"whatsapp","messages":[{"id":"ID"}]}}.</li>
 * <li>{@code POST /anything/else}: the body as anything/else/N.txt; answers {@code {"status":"success"}}.</li>
 * </ul>
 */
public final class LocalReceiver {

    private static HttpServer server;
    private static final AtomicLong COUNTER = new AtomicLong(System.currentTimeMillis());

    /** Starts the receiver once; returns its port. */
    public static synchronized int start() {
        if (server == null) {
            int port = Integer.getInteger("peasx.http.port", 18765);
            try {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            } catch (IOException e) {
                throw new IllegalStateException("Receiver cannot listen on port " + port + ": " + e.getMessage(), e);
            }
            server.createContext("/", LocalReceiver::handle);
            server.start();
        }
        return server.getAddress().getPort();
    }

    /** The base URL of the receiver, http://127.0.0.1:PORT (starting it if need be). */
    public static String baseUrl() {
        return "http://127.0.0.1:" + start();
    }

    private static void handle(HttpExchange ex) throws IOException {
        try (ex) {
            if (!"POST".equals(ex.getRequestMethod())) {
                reply(ex, 405, "{\"status\":\"error\",\"message\":\"POST only\"}");
                return;
            }
            byte[] body;
            try (InputStream in = ex.getRequestBody()) {
                body = in.readAllBytes();
            }
            Path root = Path.of(System.getProperty("peasx.http.dir", "data/received"));
            String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            long n = COUNTER.incrementAndGet();
            if (path.equals("upload")) {
                String name = query(ex, "file");
                if (name == null || name.isBlank() || !name.matches("[A-Za-z0-9._-]+") || name.startsWith(".")) {
                    reply(ex, 400, "{\"status\":\"error\",\"message\":\"bad file name\"}");
                    return;
                }
                write(root.resolve("uploads").resolve(name), body);
                reply(ex, 200, "{\"status\":\"success\",\"file\":\"" + name + "\"}");
            } else if (path.equals("wapp/messages")) {
                // Any body posted here is stored and answered with a new id. The WhatsApp Cloud
                // API, whose answer this copies, first requires an access token and rejects
                // malformed messages; this stub checks neither.
                String id = "wamid." + n;
                write(root.resolve("wapp").resolve(id + ".json"), body);
                reply(ex, 200, "{\"messaging_product\":\"whatsapp\",\"messages\":[{\"id\":\"" + id + "\"}]}");
            } else if (path.matches("[A-Za-z0-9_/-]+")) {
                write(root.resolve(path).resolve(n + ".txt"), body);
                reply(ex, 200, "{\"status\":\"success\"}");
            } else {
                reply(ex, 404, "{\"status\":\"error\",\"message\":\"no such path\"}");
            }
        }
    }

    private static String query(HttpExchange ex, String key) {
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) {
            for (String kv : q.split("&")) {
                String[] p = kv.split("=", 2);
                if (p[0].equals(key) && p.length == 2) {
                    return java.net.URLDecoder.decode(p[1], StandardCharsets.UTF_8);
                }
            }
        }
        return null;
    }

    private static void write(Path file, byte[] body) throws IOException {
        Files.createDirectories(file.getParent());
        Files.write(file, body);
    }

    private static void reply(HttpExchange ex, int code, String json) throws IOException {
        byte[] b = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(code, b.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(b);
        }
    }
}
