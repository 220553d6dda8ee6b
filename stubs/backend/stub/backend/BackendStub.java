// Stand-in for the app's REST backend, for tests and local runs: a small working HTTP server on
// 127.0.0.1 (JDK com.sun.net.httpserver) answering every endpoint the app calls. It keeps what the
// app sends in memory and derives the shooting figures from the series of a seed file (format in
// Store.java). Start it with BackendStub.start(port, seedJson) or from the command line:
//   java -cp <classes>:gson.jar stub.backend.BackendStub [port] [seed-file]
package stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BackendStub {

    /**
     * Features a test has set paid, by user login (email or mobile number) to backend feature ids
     * (e.g. "user_kpi", "3d_trajectory"). The server itself offers no way to become paid.
     */
    public final Map<String, Set<String>> paidFeatures = new ConcurrentHashMap<>();

    /** The newest app version that version.json announces (the app offers an update when newer). */
    public volatile String appVersionAndroid = "1.8.21";

    /** While true, every request is dropped without a reply, as when the network is down. */
    public volatile boolean offline;

    final Store store = new Store();
    private final List<Route> routes = new ArrayList<>();
    private HttpServer server;

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** A reply other than 200 JSON. */
    static final class Reply {
        final int status;
        final Object json;
        final byte[] raw;
        final String type;

        Reply(int status, Object json) {
            this(status, json, null, null);
        }

        Reply(int status, Object json, byte[] raw, String type) {
            this.status = status;
            this.json = json;
            this.raw = raw;
            this.type = type;
        }
    }

    /** Stops a handler with an HTTP status and an error string. */
    static final class ApiError extends RuntimeException {
        final int status;

        ApiError(int status, String error) {
            super(error);
            this.status = status;
        }
    }

    private static final class Route {
        final String method;
        final Pattern path;
        final boolean auth;
        final Handler handler;

        Route(String method, String path, boolean auth, Handler handler) {
            this.method = method;
            this.path = Pattern.compile(path);
            this.auth = auth;
            this.handler = handler;
        }
    }

    /** One request: path groups, query, JSON body or multipart parts, the signed-in user. */
    static final class Req {
        String method, path;
        Matcher match;
        Map<String, String> query = new HashMap<>(), form = new HashMap<>();
        Map<String, byte[]> files = new HashMap<>();
        JsonObject body = new JsonObject();
        Store.User user;

        /** A field of the body, the form or the query. */
        String p(String key) {
            String v = Util.str(body, key);
            if (v == null) {
                v = form.get(key);
            }
            return v != null ? v : query.get(key);
        }

        String g(int group) {
            return match.group(group);
        }

        boolean trainerPath() {
            return path.startsWith("api/trainer/");
        }
    }

    private BackendStub() {
    }

    /** Starts the stand-in on 127.0.0.1:port (0 = a free port), loading the seed when given. */
    public static BackendStub start(int port, String seedJsonOrNull) throws IOException {
        BackendStub stub = new BackendStub();
        if (seedJsonOrNull != null && !seedJsonOrNull.trim().isEmpty()) {
            stub.store.loadSeed(seedJsonOrNull);
        }
        AccountApi.register(stub);
        DataApi.register(stub);
        SeriesApi.register(stub);
        stub.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        stub.server.createContext("/", stub::serve);
        stub.server.start();
        return stub;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The last code sent by SMS to a number (forgot password or number association). */
    public String lastSmsCode(String number) {
        synchronized (store) {
            return store.smsCodes.get(number);
        }
    }

    /** The last password-reset token issued for a login (the link an email would carry). */
    public String lastResetToken(String login) {
        synchronized (store) {
            Store.User u = store.byLogin(login);
            String last = null;
            for (Map.Entry<String, Long> e : store.resetTokens.entrySet()) {
                if (u != null && e.getValue() == u.id) {
                    last = e.getKey();
                }
            }
            return last;
        }
    }

    /** Adds a confirmed user with this email and password, as one registered and confirmed. */
    public void addUser(String email, String password) {
        synchronized (store) {
            store.newUser(email, null, password);
        }
    }

    /** Forgets every auth token, so the next request answers 401 until the app refreshes. */
    public void expireAuthTokens() {
        synchronized (store) {
            store.authTokens.clear();
        }
    }

    /** Adds the users and tags of a seed (format in Store.java) to the running stand-in. */
    public void seed(String json) {
        synchronized (store) {
            store.loadSeed(json);
        }
    }

    /** Forgets a user's auth and refresh tokens: the next request answers 401 and the refresh fails. */
    public void expireSessions(String login) {
        synchronized (store) {
            long id = store.byLogin(login).id;
            store.authTokens.values().removeIf(uid -> uid == id);
            store.refreshTokens.values().removeIf(uid -> uid == id);
        }
    }

    boolean isPaid(Store.User u, String feature) {
        for (String login : new String[]{u.email, u.mobile}) {
            Set<String> set = login == null ? null : paidFeatures.get(login);
            if (set != null && set.contains(feature)) {
                return true;
            }
        }
        return false;
    }

    void route(String method, String path, boolean auth, Handler handler) {
        routes.add(new Route(method, path, auth, handler));
    }

    /** The user a request is about: the signed-in user, or on api/trainer/ paths a trained user. */
    Store.User target(Req r) {
        String id = r.p("user_id");
        if (!r.trainerPath() || id == null || id.isEmpty()) {
            return r.user;
        }
        Long uid = Util.lng(id);
        if (uid != null && (uid == r.user.id || r.user.trained.contains(uid))) {
            return store.users.get(uid);
        }
        throw new ApiError(403, "forbidden");
    }

    private void serve(HttpExchange ex) throws IOException {
        if (offline) {
            ex.close();
            return;
        }
        Reply reply;
        try {
            reply = dispatch(ex);
        } catch (ApiError e) {
            reply = new Reply(e.status, Util.fail(e.getMessage()));
        } catch (Exception e) {
            e.printStackTrace();
            reply = new Reply(500, Util.fail("server_error"));
        }
        byte[] out = reply.raw != null ? reply.raw : Util.GSON.toJson(reply.json).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", reply.type != null ? reply.type : "application/json; charset=utf-8");
        ex.sendResponseHeaders(reply.status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Reply dispatch(HttpExchange ex) throws Exception {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        r.path = ex.getRequestURI().getRawPath().replaceFirst("^/+", "");
        r.path = URLDecoder.decode(r.path.replace("+", "%2B"), "UTF-8");
        String rawQuery = ex.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                r.query.put(k.trim(), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        byte[] bytes = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(r, bytes, type.replaceFirst(".*boundary=", "").replace("\"", ""));
        } else if (bytes.length > 0) {
            JsonElement e;
            try {
                e = JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8));
            } catch (RuntimeException bad) {
                throw new ApiError(400, "validation_error");
            }
            if (e.isJsonObject()) {
                r.body = e.getAsJsonObject();
            }
        }
        for (Route route : routes) {
            Matcher m = route.path.matcher(r.path);
            if (!route.method.equals(r.method) || !m.matches()) {
                continue;
            }
            r.match = m;
            synchronized (store) {
                if (route.auth) {
                    String token = ex.getRequestHeaders().getFirst("token");
                    Long uid = token == null ? null : store.authTokens.get(token);
                    if (uid == null) {
                        return new Reply(401, Util.fail("unauthorized"));
                    }
                    r.user = store.users.get(uid);
                }
                Object result = route.handler.handle(r);
                return result instanceof Reply ? (Reply) result : new Reply(200, result == null ? Util.ok() : result);
            }
        }
        return new Reply(404, Util.fail("not_found"));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Splits a multipart/form-data body into form fields and files (bytes kept as they are). */
    private static void parseMultipart(Req r, byte[] bytes, String boundary) {
        String all = new String(bytes, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String content = part.substring(split + 4).replaceFirst("\r\n$", "");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!name.find()) {
                continue;
            }
            if (head.contains("filename=")) {
                r.files.put(name.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                r.form.put(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    /** Command line: [port] [seed-file]; prints the base URL and serves until stopped. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        String seed = args.length > 1 ? new String(Files.readAllBytes(Paths.get(args[1])), StandardCharsets.UTF_8) : null;
        BackendStub stub = start(port, seed);
        System.out.println(stub.baseUrl());
    }
}
