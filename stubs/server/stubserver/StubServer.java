package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend servers (the API server, the streaming-token server and the
 * public-IP service), which can't be had here. One small JDK-only HTTP server does their work for
 * real from its data folder: server.properties (version, credentials), mobile.json and images/.
 *
 * Run from the project root with "java stubs/server/stubserver/StubServer.java [dataDir]", or
 * start it in-process from tests.
 */
public class StubServer {

    public static final int PORT = 18080;

    private static final String JSON = "application/json; charset=utf-8";

    private final Path dataDir;
    private final Path imagesDir;
    private final Properties settings = new Properties();
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private final List<String> logs = new CopyOnWriteArrayList<>();
    private final Map<String, String> keys = new ConcurrentHashMap<>();
    private final List<String> requested = new CopyOnWriteArrayList<>();

    private HttpServer server;
    private ExecutorService executor;

    public StubServer(Path dataDir) throws IOException {
        this.dataDir = dataDir;
        this.imagesDir = dataDir.resolve("images").toAbsolutePath().normalize();
        try (Reader in = Files.newBufferedReader(dataDir.resolve("server.properties"), StandardCharsets.UTF_8)) {
            settings.load(in);
        }
    }

    /** The live settings (see server.properties). Handlers read them on every request. */
    public Properties settings() {
        return settings;
    }

    public StubServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(port), 0);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    /** The recorded view-log JSON bodies, in order. */
    public List<String> stampedLogs() {
        return new ArrayList<>(logs);
    }

    /** How many requests this path has had. */
    public int requests(String path) {
        return Collections.frequency(requested, path);
    }

    /** Registered streaming key -> IP. */
    public Map<String, String> registeredKeys() {
        return new HashMap<>(keys);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        requested.add(path);
        try (InputStream body = ex.getRequestBody()) {
            // Optional setting "failing": comma-separated paths that answer a server error.
            if (Arrays.asList(settings.getProperty("failing", "").split(",")).contains(path)) {
                send(ex, 500, JSON, message("server error"));
            } else {
                route(ex, path, body.readAllBytes());
            }
        } catch (RuntimeException e) {
            send(ex, 500, JSON, message("server error"));
        } finally {
            ex.close();
        }
    }

    private void route(HttpExchange ex, String path, byte[] request) throws IOException {
        String token = ex.getRequestHeaders().getFirst("x-access-token");
        boolean tokenOk = token != null && tokens.contains(token);
        if (path.equals("/")) {
            if (!allowed(ex, "GET")) {
                return;
            }
            String ip = ex.getRemoteAddress().getAddress().getHostAddress();
            // Like the public-IP service: JSON when asked for, plain text otherwise.
            if ("format=json".equals(ex.getRequestURI().getQuery())) {
                send(ex, 200, JSON, utf8("{\"ip\":\"" + ip + "\"}"));
            } else {
                send(ex, 200, "text/plain; charset=utf-8", utf8(ip));
            }
        } else if (path.equals("/api/version")) {
            if (allowed(ex, "GET")) {
                int version = Integer.parseInt(settings.getProperty("version", "0").trim());
                send(ex, 200, JSON, utf8("{\"version\":" + version + "}"));
            }
        } else if (path.equals("/api/authenticate")) {
            if (allowed(ex, "POST")) {
                String expected = "Basic " + settings.getProperty("credentials", "").trim();
                if (expected.equals(ex.getRequestHeaders().getFirst("Authorization"))) {
                    String fresh = UUID.randomUUID().toString();
                    tokens.add(fresh);
                    send(ex, 200, JSON, utf8("{\"token\":\"" + fresh + "\"}"));
                } else {
                    send(ex, 401, JSON, message("unauthorized"));
                }
            }
        } else if (path.equals("/api/mobile")) {
            if (allowed(ex, "GET")) {
                if (tokenOk) {
                    send(ex, 200, JSON, Files.readAllBytes(dataDir.resolve("mobile.json")));
                } else {
                    send(ex, 401, JSON, message("unauthorized"));
                }
            }
        } else if (path.equals("/api/log/stamp")) {
            if (allowed(ex, "POST")) {
                if (tokenOk) {
                    logs.add(new String(request, StandardCharsets.UTF_8));
                    send(ex, 200, JSON, utf8("{\"result\":\"ok\"}"));
                } else {
                    send(ex, 401, JSON, message("unauthorized"));
                }
            }
        } else if (path.startsWith("/token/register/")) {
            if (allowed(ex, "GET")) {
                register(ex, path.substring("/token/register/".length()));
            }
        } else if (path.startsWith("/images/")) {
            if (allowed(ex, "GET")) {
                image(ex, path.substring("/images/".length()));
            }
        } else {
            send(ex, 404, JSON, message("not found"));
        }
    }

    /** A known path asked with another method gets 405. */
    private boolean allowed(HttpExchange ex, String method) throws IOException {
        if (method.equals(ex.getRequestMethod())) {
            return true;
        }
        ex.getResponseHeaders().set("Allow", method);
        send(ex, 405, JSON, message("method not allowed"));
        return false;
    }

    /**
     * rest is "{cip}/{token}"; both must be present, the key new, and the IP under the setting
     * "keys_per_ip" (the streams one viewer may hold) when it is set.
     */
    private synchronized void register(HttpExchange ex, String rest) throws IOException {
        String[] parts = rest.split("/", -1);
        int limit = Integer.parseInt(settings.getProperty("keys_per_ip", "-1").trim());
        if (parts.length != 2 || parts[0].isEmpty() || parts[1].isEmpty()) {
            send(ex, 400, JSON, message("missing value"));
        } else if (limit >= 0 && Collections.frequency(keys.values(), parts[0]) >= limit) {
            send(ex, 429, JSON, message("too many streams"));
        } else if (keys.putIfAbsent(parts[1], parts[0]) != null) {
            send(ex, 409, JSON, message("already registered"));
        } else {
            send(ex, 200, JSON, utf8("{\"result\":\"registered\"}"));
        }
    }

    /** Serves one file of images/, refusing anything that resolves outside it. */
    private void image(HttpExchange ex, String name) throws IOException {
        Path file = imagesDir.resolve(name).normalize();
        if (name.isEmpty() || !file.startsWith(imagesDir) || !Files.isRegularFile(file)) {
            send(ex, 404, JSON, message("not found"));
        } else {
            send(ex, 200, "image/png", Files.readAllBytes(file));
        }
    }

    private static byte[] utf8(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] message(String text) {
        return utf8("{\"message\":\"" + text + "\"}");
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // -1 means no body; 0 would mean chunked.
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Optional argument: the data folder (default stubs/server/data). */
    public static void main(String[] args) throws IOException {
        Path data = Paths.get(args.length > 0 ? args[0] : "stubs/server/data");
        new StubServer(data).start(PORT);
        // The server's own dispatcher thread keeps the JVM running until it is killed.
        System.out.println("Stub server listening on http://localhost:" + PORT + "/ (data: " + data + ")");
    }
}
