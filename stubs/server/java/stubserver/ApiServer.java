// Stand-in for the app's HTTP JSON API server, which can't be had: a small working server on this
// machine (the JDK's com.sun.net.httpserver and Gson) with its state in memory and seed data from
// stubserver/seed.json. The SMS gateway is a stand-in too: codes are kept and printed, not sent.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Serves every path registered with {@link #register}: {@code POST /api/...} (form or multipart)
 * answering {@code {"code":1000,"data":...}}, {@code {"code":1000,"msg":...}} or an error code with a
 * msg, and {@code GET /m/...} web pages as HTML. An API request that carries a uid whose user_voucher
 * is not that user's current one is answered with code 1003 before its route runs.
 */
public final class ApiServer {
    public static final int OK = 1000;
    public static final int ERROR = 1001;
    public static final int STALE_LOGIN = 1003;

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private static final Map<String, Route> ROUTES = new LinkedHashMap<>();
    private static volatile ApiServer current;

    static {
        // Each area adds its paths here; a new area adds one line.
        StartApi.register();
        AccountApi.register();
        WebPages.register();
        MoneyApi.register();
        MineApi.register();
        PayApi.register();
        EarnApi.register();
        BusinessApi.register();
    }

    private final HttpServer http;
    private final Store store;
    private final String baseUrl;

    private ApiServer(HttpServer http, Store store) {
        this.http = http;
        this.store = store;
        this.baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** Binds 127.0.0.1 on a free port with fresh state from the seed, and starts serving. */
    public static ApiServer start() {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            ApiServer server = new ApiServer(http, new Store());
            http.createContext("/", server::serve);
            http.start();
            current = server;
            System.out.println("[stubserver] serving " + server.baseUrl);
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server could not start", e);
        }
    }

    /** "http://127.0.0.1:&lt;port&gt;/", what AppConfig.BASE_URL is set to. */
    public String baseUrl() {
        return baseUrl;
    }

    public Store store() {
        return store;
    }

    public void stop() {
        http.stop(0);
        if (current == this) {
            current = null;
        }
    }

    /** The server started last (tests usually run one). */
    public static ApiServer current() {
        return current;
    }

    /** Adds (or replaces) the route for a path such as AppConfig.LOGIN_PATH ("api/login"). */
    public static synchronized void register(String path, Route route) {
        ROUTES.put(strip(path), route);
    }

    /** The last SMS code "sent" to this phone by the server started last, or null. */
    public static String lastSmsCode(String phone) {
        return current == null ? null : current.store.lastSmsCode(phone);
    }

    /** The last SMS code "sent" to this phone for these keywords, or null. */
    public static String lastSmsCode(String phone, String keywords) {
        return current == null ? null : current.store.smsCode(phone, keywords);
    }

    private static String strip(String path) {
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        return path;
    }

    private static synchronized Route route(String path) {
        Route route = ROUTES.get(path);
        if (route == null && path.startsWith("m/")) {
            route = ROUTES.get("m/");
        }
        return route;
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = strip(ex.getRequestURI().getPath());
        Object answer;
        int status = 200;
        try {
            Request req = new Request(this, path, ex.getRequestMethod(), ex.getRequestURI().getRawQuery(),
                    ex.getRequestHeaders().getFirst("Content-Type"), readAll(ex.getRequestBody()));
            Route route = route(path);
            if (route == null) {
                status = 404;
                answer = Answer.error(404, "no such path: " + path);
            } else {
                answer = handle(req, route);
            }
        } catch (ApiError e) {
            answer = Answer.error(e.code, e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            answer = Answer.error(500, "server error: " + e);
        }
        byte[] body;
        String type;
        if (answer instanceof Answer && ((Answer) answer).html != null) {
            body = ((Answer) answer).html.getBytes(StandardCharsets.UTF_8);
            type = "text/html; charset=utf-8";
            status = ((Answer) answer).status;
        } else {
            body = GSON.toJson(envelope(answer)).getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private Object handle(Request req, Route route) {
        // The stale-login check: a carried uid must come with that user's current voucher (web pages
        // under m/ are served whatever uid they carry).
        String uid = req.param("uid");
        if (uid != null && !uid.isEmpty() && !req.path.startsWith("m/")) {
            User user = store.userByUid(uid);
            if (user == null || !user.voucher.equals(req.param("user_voucher"))) {
                return Answer.error(STALE_LOGIN, "登录信息已过期,请重新登录");
            }
        }
        synchronized (store) {
            return route.handle(req);
        }
    }

    private static JsonObject envelope(Object answer) {
        JsonObject json = new JsonObject();
        if (answer instanceof Answer) {
            Answer a = (Answer) answer;
            json.addProperty("code", a.code);
            if (a.msg != null) {
                json.addProperty("msg", a.msg);
            } else {
                json.add("data", GSON.toJsonTree(a.data));
            }
        } else if (answer instanceof String) {
            json.addProperty("code", OK);
            json.addProperty("msg", (String) answer);
        } else {
            json.addProperty("code", OK);
            json.add("data", GSON.toJsonTree(answer));
        }
        return json;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
