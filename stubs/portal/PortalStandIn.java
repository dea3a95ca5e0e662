/*
 * Stand-in for the game SDK's portal server (a game's server, not rebuilt here): a plain HTTP
 * server on 127.0.0.1 that answers each path with the file of the same path below its folder
 * (stubs/portal: tpf/i/<action>.action replies, the pages and download files), and prints each
 * request it gets. A test may set another reply for a path with reply().
 * Start it alone with: java -cp target/classes portal.PortalStandIn [port] [folder]
 */
package portal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class PortalStandIn {
    /** The port that res/raw/configdebug names. */
    public static final int DEFAULT_PORT = 18321;

    /** One request as the stand-in got it. */
    public static class Request {
        public final String method;
        public final String path;
        public final String query;
        public final Map<String, List<String>> headers;
        public final byte[] body;

        Request(String method, String path, String query, Map<String, List<String>> headers, byte[] body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        public String header(String name) {
            for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                if (e.getKey() != null && e.getKey().equalsIgnoreCase(name)) {
                    return e.getValue().get(0);
                }
            }
            return null;
        }

        @Override
        public String toString() {
            return method + " " + path + (query == null ? "" : "?" + query);
        }
    }

    private static final class Reply {
        final int status;
        final byte[] body;

        Reply(int status, byte[] body) {
            this.status = status;
            this.body = body;
        }
    }

    private final HttpServer server;
    private final File folder;
    private final Map<String, Reply> replies = new ConcurrentHashMap<>();
    public final List<Request> requests = new CopyOnWriteArrayList<>();

    public PortalStandIn(int port, File folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    /** Starts on the configured port, serving stubs/portal. */
    public static PortalStandIn start() throws IOException {
        PortalStandIn portal = new PortalStandIn(DEFAULT_PORT, new File("stubs/portal"));
        portal.server.start();
        return portal;
    }

    public void stop() {
        server.stop(0);
    }

    /** Answers the path with this status and body instead of its file, until clear(). */
    public void reply(String path, int status, String body) {
        reply(path, status, body.getBytes(StandardCharsets.UTF_8));
    }

    public void reply(String path, int status, byte[] body) {
        replies.put(path, new Reply(status, body));
    }

    public void clear() {
        replies.clear();
        requests.clear();
    }

    /** The last request for the path, or null. */
    public Request last(String path) {
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (requests.get(i).path.equals(path)) {
                return requests.get(i);
            }
        }
        return null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        String path = exchange.getRequestURI().getPath();
        Request request = new Request(exchange.getRequestMethod(), path, exchange.getRequestURI().getRawQuery(),
                exchange.getRequestHeaders(), body);
        requests.add(request);
        System.out.println("[portal] " + request);

        Reply reply = replies.get(path);
        if (reply == null) {
            File file = new File(folder, path);
            boolean inside = file.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator);
            reply = inside && file.isFile()
                    ? new Reply(200, Files.readAllBytes(file.toPath()))
                    : new Reply(404, "not found".getBytes(StandardCharsets.UTF_8));
        }
        String type = path.endsWith(".html") ? "text/html" : path.endsWith(".action") ? "text/xml" : "application/octet-stream";
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        File folder = new File(args.length > 1 ? args[1] : "stubs/portal");
        new PortalStandIn(port, folder).server.start();
        System.out.println("[portal] serving " + folder.getAbsolutePath() + " on 127.0.0.1:" + port);
    }
}
