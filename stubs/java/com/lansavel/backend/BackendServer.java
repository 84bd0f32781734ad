package com.lansavel.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stands in for the app's server ({@code ApiConfig.API_HOST}, which can't be had): a small working
 * replacement on the JDK's HTTP server, bound to 127.0.0.1 only. Data lives in memory
 * ({@link BackendData}), seeded from {@code backend-seed.json}. Every answer is JSON in the app's
 * envelope {@code {"code", "message", "time", "data"}}; code 0 is success (what the screens test
 * for), any other code carries a message that the screen shows. Unknown paths answer HTTP 404 and
 * a wrong method 405, with the same envelope (the app's ErrorHandler reads {@code message} from an
 * error body).
 * <p>
 * Paths are matched without their leading '/', so "/api/user/login" and "api/user/login" (both
 * forms occur in ApiConfig) reach the same endpoint. Each area registers its endpoints with
 * {@link #route}; see {@link UserEndpoints} and {@link StartEndpoints}.
 * <p>
 * Start: {@code new BackendServer().start(0)} returns the bound port; {@link #baseUrl()} is what
 * the app's Retrofit base URL is set to. {@code main} does the same from the command line.
 */
public class BackendServer {

    /** One endpoint: computes a reply from the request and the stored data. */
    public interface Endpoint {
        Reply handle(Request request) throws ApiException;
    }

    /** A refused request: the envelope with a non-zero code and a message, on the given HTTP status. */
    public static class ApiException extends Exception {
        public final int httpStatus;
        public final int code;

        public ApiException(int code, String message) {
            this(200, code, message);
        }

        public ApiException(int httpStatus, int code, String message) {
            super(message);
            this.httpStatus = httpStatus;
            this.code = code;
        }
    }

    /** What an endpoint answers: an envelope (JSON) or raw bytes (pictures). */
    public static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        private Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        /** Success: code 0 with the message and data given (data may be null: left out). */
        public static Reply ok(String message, JsonElement data) {
            return envelope(200, CODE_OK, message, data);
        }

        public static Reply fail(int code, String message) {
            return envelope(200, code, message, null);
        }

        public static Reply bytes(String contentType, byte[] body) {
            return new Reply(200, contentType, body);
        }

        static Reply envelope(int status, int code, String message, JsonElement data) {
            JsonObject o = new JsonObject();
            o.addProperty("code", code);
            o.addProperty("message", message == null ? "" : message);
            o.addProperty("time", (int) (System.currentTimeMillis() / 1000L));
            if (data != null) {
                o.add("data", data);
            }
            return new Reply(status, "application/json; charset=utf-8", GSON.toJson(o).getBytes(UTF8));
        }
    }

    /** The code every screen treats as success ({@code if (info.code == 0)}). */
    public static final int CODE_OK = 0;
    /** A refused request (wrong password, wrong code, invalid value ...). */
    public static final int CODE_FAIL = 1;
    /** No valid session token. */
    public static final int CODE_NOT_LOGGED_IN = 401;
    /** Asking for what belongs to another user. */
    public static final int CODE_FORBIDDEN = 403;

    static final Charset UTF8 = Charset.forName("UTF-8");
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final BackendData data;
    /** "METHOD path" → endpoint. */
    private final Map<String, Endpoint> routes = new LinkedHashMap<>();
    private HttpServer server;
    private ExecutorService executor;
    private int port = -1;

    /** A server on the default seed (see {@link BackendData#loadDefault()}). */
    public BackendServer() {
        this(BackendData.loadDefault());
    }

    public BackendServer(BackendData data) {
        this.data = data;
        UserEndpoints.register(this, data);
        StartEndpoints.register(this, data);
        UploadEndpoints.register(this, data);
        MainEndpoints.register(this, data);
        ScaleEndpoints.register(this, data);
        HealthEndpoints.register(this, data);
        PlanEndpoints.register(this, data);
        CourseEndpoints.register(this, data);
        TrainingEndpoints.register(this, data);
        ShopEndpoints.register(this, data);
        CoachEndpoints.register(this, data);
        ImEndpoints.register(this, data);
        MineEndpoints.register(this, data);
        WalletEndpoints.register(this, data);
        ActivityEndpoints.register(this, data);
        ArticleEndpoints.register(this, data);
    }

    public BackendData data() {
        return data;
    }

    /**
     * Adds an endpoint; the path may be written with or without its leading '/'. A path ending in
     * "/*" takes every path below it (the endpoint reads {@link Request#path}). One endpoint a path:
     * a second for the same method and path is refused.
     */
    public synchronized void route(String method, String path, Endpoint endpoint) {
        if (routes.put(method.toUpperCase() + " " + Request.normalizePath(path), endpoint) != null) {
            throw new IllegalStateException("two endpoints for " + method + " " + path);
        }
    }

    /** Binds 127.0.0.1 on the port (0: a free one) and returns the bound port. */
    public synchronized int start(int requestedPort) throws IOException {
        if (server != null) {
            return port;
        }
        HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), requestedPort), 64);
        final AtomicInteger count = new AtomicInteger();
        executor = Executors.newFixedThreadPool(4, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "backend-stand-in-" + count.incrementAndGet());
                t.setDaemon(true);
                return t;
            }
        });
        s.setExecutor(executor);
        s.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        s.start();
        server = s;
        port = s.getAddress().getPort();
        return port;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
        if (executor != null) {
            executor.shutdownNow();
            try {
                executor.awaitTermination(2, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            executor = null;
        }
        port = -1;
    }

    /** The bound port, or -1 when stopped. */
    public synchronized int getPort() {
        return port;
    }

    /** "http://127.0.0.1:PORT/", the base URL for the app's Retrofit. */
    public synchronized String baseUrl() {
        return "http://127.0.0.1:" + port + "/";
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        String label = exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawPath();
        try {
            Request request = Request.read(exchange, exchange.getLocalAddress().getPort());
            label = request.method + " /" + request.path;
            Endpoint endpoint;
            boolean otherMethod = false;
            synchronized (this) {
                endpoint = routes.get(request.method + " " + request.path);
                if (endpoint == null) {
                    // "dir/*" routes take every path below dir.
                    for (Map.Entry<String, Endpoint> route : routes.entrySet()) {
                        String key = route.getKey();
                        if (key.endsWith("/*") && (request.method + " " + request.path).startsWith(key.substring(0, key.length() - 1))) {
                            endpoint = route.getValue();
                            break;
                        }
                    }
                }
                if (endpoint == null) {
                    for (String key : routes.keySet()) {
                        if (key.substring(key.indexOf(' ') + 1).equals(request.path)) {
                            otherMethod = true;
                            break;
                        }
                    }
                }
            }
            if (endpoint != null) {
                reply = endpoint.handle(request);
            } else if (otherMethod) {
                reply = Reply.envelope(405, 405, "请求方式错误: " + request.method, null);
            } else {
                reply = Reply.envelope(404, 404, "接口不存在: /" + request.path, null);
            }
        } catch (ApiException e) {
            reply = Reply.envelope(e.httpStatus, e.code, e.getMessage(), null);
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = Reply.envelope(500, 500, "服务器内部错误", null);
        }
        if (Boolean.getBoolean("backend.log")) {
            System.out.println("backend: " + label + " -> " + reply.status);
        }
        try {
            exchange.getResponseHeaders().set("Content-Type", reply.contentType);
            exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            if (reply.body.length > 0) {
                OutputStream out = exchange.getResponseBody();
                out.write(reply.body);
                out.close();
            }
        } finally {
            exchange.close();
        }
    }

    /**
     * {@code java com.lansavel.backend.BackendServer [port [seed.json]]}: starts the stand-in
     * (port 0 or none: a free port), prints the port and serves until the process is ended.
     */
    public static void main(String[] args) throws Exception {
        int requested = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        BackendData seeded = args.length > 1 ? BackendData.loadFile(args[1]) : BackendData.loadDefault();
        final BackendServer server = new BackendServer(seeded);
        int bound = server.start(requested);
        System.out.println("Backend stand-in listening on " + server.baseUrl());
        System.out.println("port " + bound);
        System.out.flush();
        Runtime.getRuntime().addShutdownHook(new Thread() {
            @Override
            public void run() {
                server.stop();
            }
        });
        Thread.currentThread().join();
    }
}
