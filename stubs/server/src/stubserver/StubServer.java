// Stand-in for the app's API server, which cannot be had: a small JDK-only HTTP server.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Serves POST /api/v7/&lt;name&gt;.php (form or multipart fields; unknown names answer 404) and
 * GET /files/&lt;name&gt; (thumbnails, photos, audio, video and uploads) on 127.0.0.1.
 *
 * <pre>
 *   StubServer srv = StubServer.start(0, dataDir);   // 0 = any free port
 *   String base = srv.baseUrl();                      // http://127.0.0.1:PORT/api/v7/
 *   srv.stop();
 *   java -cp target/test-classes stubserver.StubServer [port] [dataDir]
 * </pre>
 *
 * The seed is read from (first found): system property {@code stubserver.seed}, dataDir/seed.txt,
 * ./stubs/server/data/seed.txt, or stubs/server/data/seed.txt beside the compiled classes'
 * target folder. Generated and uploaded files go to dataDir/files/.
 */
public final class StubServer {
    /** One endpoint: computes the answer (a map written as JSON) from the request and the store. */
    public interface Endpoint {
        Object handle(Req req, Store store) throws Exception;
    }

    public final Store store;
    private final HttpServer http;
    private final ExecutorService pool;
    private final Map<String, Endpoint> routes = new ConcurrentHashMap<>();
    private final boolean log = Boolean.getBoolean("stubserver.log");

    private StubServer(int port, Store store) throws IOException {
        this.store = store;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        Api.register(this);
        ProfileApi.register(this);
        InboxApi.register(this);
        CreateApi.register(this);
        PlayerApi.register(this);
        DiscoverApi.register(this);
        LoginApi.register(this);
        ShareApi.register(this);
    }

    public static StubServer start(int port, Path dataDir) throws IOException {
        if (dataDir == null) dataDir = Files.createTempDirectory("stubserver");
        StubServer s = new StubServer(port, new Store(findSeed(dataDir), dataDir.resolve("files")));
        s.http.start();
        return s;
    }

    /** Adds or replaces an endpoint: name without ".php", e.g. "feed". */
    public void route(String name, Endpoint e) {
        routes.put(name, e);
    }

    /** The endpoint now answering name, so a test that replaces it can put it back. */
    public Endpoint route(String name) {
        return routes.get(name);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/api/v7/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    static Path findSeed(Path dataDir) {
        String prop = System.getProperty("stubserver.seed");
        if (prop != null && Files.isRegularFile(Paths.get(prop))) return Paths.get(prop);
        Path p = dataDir.resolve("seed.txt");
        if (Files.isRegularFile(p)) return p;
        p = Paths.get("stubs", "server", "data", "seed.txt");
        if (Files.isRegularFile(p)) return p;
        try {
            Path classes = Paths.get(StubServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            p = classes.getParent().getParent().resolve("stubs/server/data/seed.txt");
            if (Files.isRegularFile(p)) return p;
        } catch (Exception ignored) {
            // no usable class location: fall through
        }
        throw new IllegalStateException("seed.txt not found (set -Dstubserver.seed=PATH)");
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                serveFile(ex, path.substring(7));
                return;
            }
            Endpoint ep = null;
            if (path.startsWith("/api/v7/") && path.endsWith(".php")) {
                ep = routes.get(path.substring(8, path.length() - 4));
            }
            if (ep == null) {
                send(ex, 404, "application/json; charset=utf-8", Json.write(Api.fail("Unknown endpoint " + path)));
                return;
            }
            Req req = Req.parse(ex, store, port());
            Object out;
            synchronized (store) {
                out = ep.handle(req, store);
            }
            String body = Json.write(out);
            if (log) System.err.println("[stubserver] " + path + " " + req.params + " -> " + body);
            send(ex, 200, "application/json; charset=utf-8", body);
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", Json.write(Api.fail("Server error: " + e)));
        } finally {
            ex.close();
        }
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        Path f = store.filesDir.resolve(Store.safe(name));
        if (!name.equals(Store.safe(name)) || !Files.isRegularFile(f)) {
            send(ex, 404, "text/plain", "not found");
            return;
        }
        String n = name.toLowerCase();
        String type = n.endsWith(".png") ? "image/png" : n.endsWith(".gif") ? "image/gif"
                : n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg" : n.endsWith(".mp4") ? "video/mp4"
                : n.endsWith(".wav") ? "audio/wav" : n.endsWith(".m4a") ? "audio/mp4" : "application/octet-stream";
        byte[] data = Files.readAllBytes(f);
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equalsIgnoreCase("HEAD");
        ex.sendResponseHeaders(200, head ? -1 : data.length);
        if (!head) ex.getResponseBody().write(data);
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path dir = args.length > 1 ? Paths.get(args[1]) : null;
        StubServer s = start(port, dir);
        System.out.println("Stub API server at " + s.baseUrl() + " (files in " + s.store.filesDir + ")");
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        Thread.currentThread().join();
    }
}
