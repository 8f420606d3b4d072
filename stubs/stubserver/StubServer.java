// Stand-in server for the app's backend (a game's server that commands claw machines): a plain
// stand-in that lets the app's code run. It listens on 127.0.0.1 only, answers the form POSTs of
// the app's four API hosts (the OkGo stand-in sends them here when the system property
// "wawaji.server" holds this server's base URL), keeps its state in memory (seeded from
// stubs/stubserver/seed/*.json, see Seed), serves plain placeholder images at GET /img/<name>.png
// and kept files (uploaded game videos) at GET /files/<name>, and relays the IM groups (ImRelay,
// under /im/).
//
// Answers: every answer is a JSON object with "code" (1 = success) and "msg". A request is routed
// by its path (without trailing slash) and its name: the "service" query value for
// /api/public/?service=X.y, otherwise the "api_name" form field. Handlers run one at a time.
//
// Start alone: java -cp <classes and libraries> stubserver.StubServer [port]  (default 8123, or
// -Dwawaji.port). In-process (tests): StubServer.start(0) picks a free port.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class StubServer {


    public static final int DEFAULT_PORT = 8123;
    public static final int NOT_FOUND = 404;
    public static final int SERVER_ERROR = 500;

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static volatile StubServer sCurrent;

    private final HttpServer mHttp;
    private final ExecutorService mExecutor;
    private final String mBaseUrl;
    private final Map<String, Route> mRoutes = new ConcurrentHashMap<>();
    private final Object mLock = new Object();
    private final Images mImages = new Images();
    private final Codes mCodes = new Codes();
    private final ImRelay mRelay;
    private final java.util.List<java.util.function.Consumer<JsonObject>> mGameListeners =
            new java.util.concurrent.CopyOnWriteArrayList<>();
    private final java.util.List<Runnable> mStopHooks = new java.util.concurrent.CopyOnWriteArrayList<>();
    private final Map<String, byte[]> mFiles = new ConcurrentHashMap<>();
    private Users mUsers;

    private static final class Route {
        final Handler handler;
        final boolean exclusive;

        Route(Handler handler, boolean exclusive) {
            this.handler = handler;
            this.exclusive = exclusive;
        }
    }

    private StubServer(HttpServer http) {
        mHttp = http;
        mBaseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
        final AtomicInteger count = new AtomicInteger();
        mExecutor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "stubserver-" + count.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            }
        });
        mRelay = new ImRelay(this);
    }

    /** Starts a server on 127.0.0.1:port (0 = a free port); it becomes get(). */
    public static StubServer start(int port) {
        HttpServer http;
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException("cannot listen on 127.0.0.1:" + port, e);
        }
        StubServer server = new StubServer(http);
        sCurrent = server;
        try {
            server.mUsers = Users.fromSeed(server);
            server.mRelay.register();
            for (Area area : new Area[] {new LoginApi(), new HomeApi(), new GameApi(), new AccountApi(), new StoreApi()}) {
                area.register(server);
            }
        } catch (RuntimeException e) {
            http.stop(0);
            server.mExecutor.shutdownNow();
            sCurrent = null;
            throw e;
        }
        http.createContext("/", new com.sun.net.httpserver.HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                server.dispatch(exchange);
            }
        });
        http.setExecutor(server.mExecutor);
        http.start();
        log("listening at " + server.baseUrl());
        return server;
    }

    /**
     * Finished games, for the areas that keep records of them (the player's dolls, game history). The game is
     * one shared JsonObject: id, uid, room_id, wawa_type_id, giftname, gifticon, needcoin, caught (boolean),
     * ctime (seconds), video (set later by the upload).
     */
    public void onGameEnd(java.util.function.Consumer<JsonObject> listener) {
        mGameListeners.add(listener);
    }

    public void gameEnded(JsonObject game) {
        for (java.util.function.Consumer<JsonObject> listener : mGameListeners) {
            listener.accept(game);
        }
    }

    /** The running server, or null. */
    public static StubServer get() {
        return sCurrent;
    }

    public int port() {
        return mHttp.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT": the value for the "wawaji.server" setting. */
    public String baseUrl() {
        return mBaseUrl;
    }

    /** Runs when the server stops (an area's TCP listeners and timers). */
    public void onStop(Runnable hook) {
        mStopHooks.add(hook);
    }

    /** Keeps a file (an uploaded video) and answers its URL, served at GET /files/<name>. */
    public String putFile(String name, byte[] data) {
        mFiles.put(name, data);
        return mBaseUrl + "/files/" + name;
    }

    public void stop() {
        for (Runnable hook : mStopHooks) {
            hook.run();
        }
        mRelay.close();
        mHttp.stop(0);
        mExecutor.shutdownNow();
        if (sCurrent == this) {
            sCurrent = null;
        }
        log("stopped " + mBaseUrl);
    }

    /**
     * Answers requests to path (trailing slash ignored) whose name ("service" query value, else
     * "api_name" field) is name; a null name takes every request to that path that no named route
     * takes. A later route replaces an earlier one.
     */
    public void route(String path, String name, Handler handler) {
        mRoutes.put(key(normalizePath(path), name), new Route(handler, true));
    }

    /** The handler answering path and name, or null (an area may pass some calls on to an earlier one). */
    public Handler handler(String path, String name) {
        Route route = mRoutes.get(key(normalizePath(path), name));
        return route == null ? null : route.handler;
    }

    /** A route whose handler may wait (the IM relay's long poll): it runs beside the others. */
    void routeConcurrent(String path, String name, Handler handler) {
        mRoutes.put(key(normalizePath(path), name), new Route(handler, false));
    }

    public Users users() {
        return mUsers;
    }

    /** Verification codes issued to phones and mails. */
    public Codes codes() {
        return mCodes;
    }

    /** The last verification code issued to a phone number or mail address, or null. */
    public String lastCode(String target) {
        return mCodes.last(target);
    }

    public ImRelay relay() {
        return mRelay;
    }

    /** Sends a text message from the server ("admin") to every member of the group. */
    public void sendToGroup(String groupId, String text) {
        mRelay.sendToGroup(groupId, text);
    }

    /** The URL of a placeholder image served here, e.g. imageUrl("doll_3"). */
    public String imageUrl(String name) {
        return mBaseUrl + "/img/" + name + ".png";
    }

    public static void log(String line) {
        System.out.println("[stubserver] " + line);
    }

    static String normalizePath(String path) {
        String p = path == null || path.isEmpty() ? "/" : path;
        while (p.length() > 1 && p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p;
    }

    private static String key(String path, String name) {
        return path + "#" + (name == null ? "*" : name);
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/img/") && "GET".equals(exchange.getRequestMethod())) {
                serveImage(exchange, path.substring("/img/".length()));
                return;
            }
            if (path.startsWith("/files/") && "GET".equals(exchange.getRequestMethod())) {
                byte[] data = mFiles.get(path.substring("/files/".length()));
                send(exchange, data == null ? 404 : 200, "application/octet-stream", data == null ? new byte[0] : data);
                return;
            }
            Call call;
            try {
                call = Call.read(this, exchange);
            } catch (IOException | IllegalArgumentException e) {
                send(exchange, 400, "application/json; charset=utf-8",
                        error(400, "请求无法解析: " + e.getMessage()).toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonObject answer = answer(call);
            if (!call.path().startsWith("/im/poll")) {
                log(exchange.getRequestMethod() + " " + call.path() + (call.name() == null ? "" : " " + call.name()) + " [" + call.describe() + "] -> "
                        + answer.get("code") + (answer.get("code").getAsInt() == 1 ? "" : " " + answer.get("msg")));
            }
            send(exchange, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private JsonObject answer(Call call) {
        Route route = mRoutes.get(key(call.path(), call.name()));
        if (route == null) {
            route = mRoutes.get(key(call.path(), null));
        }
        if (route == null) {
            return error(NOT_FOUND, "未知接口: " + call.path() + " " + call.name());
        }
        JsonObject body;
        try {
            if (route.exclusive) {
                synchronized (mLock) {
                    body = route.handler.handle(call);
                }
            } else {
                body = route.handler.handle(call);
            }
        } catch (ApiException e) {
            return error(e.code(), e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            return error(SERVER_ERROR, "服务器错误: " + e);
        }
        if (body == null) {
            body = new JsonObject();
        }
        if (!body.has("code")) {
            body.addProperty("code", 1);
        }
        if (!body.has("msg")) {
            body.addProperty("msg", "");
        }
        return body;
    }

    private static JsonObject error(int code, String msg) {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty("msg", msg == null ? "" : msg);
        return body;
    }

    private void serveImage(HttpExchange exchange, String file) throws IOException {
        Call query = Call.read(this, exchange);
        byte[] png = file.endsWith(".png")
                ? mImages.png(file.substring(0, file.length() - 4), query.intParam("w", 0), query.intParam("h", 0))
                : null;
        if (png == null) {
            send(exchange, 404, "text/plain; charset=utf-8", "no such image".getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, "image/png", png);
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("wawaji.port", DEFAULT_PORT);
        final StubServer server = start(port);
        System.out.println("StubServer running at " + server.baseUrl());
        System.out.println("Point the app at it with -Dwawaji.server=" + server.baseUrl());
        final CountDownLatch stopped = new CountDownLatch(1);
        Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {
            @Override
            public void run() {
                server.stop();
                stopped.countDown();
            }
        }));
        stopped.await();
    }
}
