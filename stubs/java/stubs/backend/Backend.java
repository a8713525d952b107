// Stand-in for the app's backend (the real server), for the app's tests and local runs: in-memory, no persistence.
package stubs.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Duration;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Speaks ApiClient's wire format: requests carry the token in x-app-token, POST bodies are JSON;
 * success is 2xx {"success":true,"data":...}, failure is {"success":false,"code":...,"error":<message>}.
 */
public final class Backend {
    static final Duration CODE_TTL = Duration.ofMinutes(5);
    static final int RESEND_AFTER_SECONDS = 60;
    static final Duration TRIAL = Duration.ofDays(7);
    static final Pattern PHONE = Pattern.compile("^1\\d{10}$");

    /** A request as handlers see it; user is null only on routes that need no login. */
    record Call(HttpExchange exchange, JsonObject body, String token, User user) {}

    interface Handler { JsonElement handle(Call call); }

    record Route(boolean auth, Handler handler) {}

    /** Thrown by handlers; becomes the status and error body the client turns into a LearningFailure. */
    static final class Failure extends RuntimeException {
        final int status;
        final String code;

        Failure(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    static final class User {
        final String id, phone;
        String nickname, password;
        Instant memberUntil;

        User(String id, String phone, Instant memberUntil) {
            this.id = id;
            this.phone = phone;
            this.nickname = "用户" + phone.substring(7);
            this.memberUntil = memberUntil;
        }
    }

    record Code(String value, Instant expires) {}

    private final SecureRandom random = new SecureRandom();
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, User> users = new HashMap<>(); // by phone
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, Code> codes = new HashMap<>(); // by phone
    private HttpServer server;

    private Backend() {
        route("POST", "/api/app-auth/verification-code", false, this::requestCode);
        route("POST", "/api/app-auth/login", false, this::loginWithPassword);
        route("POST", "/api/app-auth/login-with-code", false, this::loginWithCode);
        route("GET", "/api/app-auth/me", true, call -> one("user", json(call.user())));
        route("POST", "/api/app-auth/logout", true, this::logout);
    }

    void route(String method, String path, boolean auth, Handler handler) {
        routes.put(method + " " + path, new Route(auth, handler));
    }

    public static Backend start(int port) throws IOException {
        Backend backend = new Backend();
        backend.server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        backend.server.createContext("/", backend::serve);
        backend.server.start();
        return backend;
    }

    public int port() { return server.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port(); }

    public void stop() { server.stop(0); }

    /** The pending (issued, not yet used) SMS code for phone, or null. */
    public synchronized String lastCode(String phone) {
        Code code = codes.get(phone);
        return code == null ? null : code.value();
    }

    /** Sets the password of a registered user (the app has no endpoint for it); password login needs one. */
    public synchronized void setPassword(String phone, String password) {
        User user = users.get(phone);
        if (user == null) throw new IllegalStateException("no user " + phone + "; log in with a code first");
        user.password = password;
    }

    public static void main(String[] args) throws IOException {
        Backend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(backend.baseUrl());
    }

    // --- dispatch ---

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        JsonObject out = new JsonObject();
        try {
            synchronized (this) {
                out.addProperty("success", true);
                out.add("data", dispatch(exchange));
            }
        } catch (RuntimeException error) {
            if (!(error instanceof Failure)) error.printStackTrace();
            Failure failure = error instanceof Failure f ? f : new Failure(500, "server_error", "服务器出错了，请稍后再试");
            status = failure.status;
            out = new JsonObject();
            out.addProperty("success", false);
            out.addProperty("code", failure.code);
            out.addProperty("error", failure.getMessage());
        }
        byte[] bytes = out.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private JsonElement dispatch(HttpExchange exchange) throws IOException {
        Route route = routes.get(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath());
        if (route == null) throw new Failure(404, "not_found", "接口不存在");
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject body;
        try {
            body = text.isBlank() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Failure(400, "invalid_request", "请求格式错误");
        }
        String token = exchange.getRequestHeaders().getFirst("x-app-token");
        User user = token == null ? null : tokens.get(token);
        if (route.auth() && user == null) throw new Failure(401, "auth_required", "登录已失效，请重新登录");
        return route.handler().handle(new Call(exchange, body, token, user));
    }

    // --- auth handlers ---

    private JsonElement requestCode(Call call) {
        String phone = phone(call.body());
        String value = String.format("%06d", random.nextInt(1_000_000));
        codes.put(phone, new Code(value, Instant.now().plus(CODE_TTL)));
        System.out.println("SMS code for " + phone + ": " + value);
        return one("resendAfterSeconds", RESEND_AFTER_SECONDS);
    }

    private JsonElement loginWithCode(Call call) {
        String phone = phone(call.body());
        Code code = codes.get(phone);
        if (code == null || Instant.now().isAfter(code.expires()) || !code.value().equals(text(call.body(), "code"))) {
            throw new Failure(400, "invalid_code", "验证码错误或已过期");
        }
        codes.remove(phone);
        User user = users.computeIfAbsent(phone, p ->
            new User(String.valueOf(users.size() + 1), p, Instant.now().plus(TRIAL).truncatedTo(ChronoUnit.SECONDS)));
        return session(user);
    }

    private JsonElement loginWithPassword(Call call) {
        User user = users.get(phone(call.body()));
        if (user == null) throw new Failure(400, "user_not_found", "账号不存在，请先用验证码登录");
        if (user.password == null) throw new Failure(400, "password_not_set", "该账号未设置密码，请用验证码登录");
        if (!user.password.equals(text(call.body(), "password"))) throw new Failure(400, "wrong_password", "密码错误");
        return session(user);
    }

    private JsonElement logout(Call call) {
        tokens.remove(call.token());
        return new JsonObject();
    }

    private JsonObject session(User user) {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        String token = HexFormat.of().formatHex(bytes);
        tokens.put(token, user);
        JsonObject data = one("token", token);
        data.add("user", json(user));
        return data;
    }

    // --- helpers ---

    static JsonObject json(User user) {
        long seconds = Duration.between(Instant.now(), user.memberUntil).getSeconds();
        JsonObject out = new JsonObject();
        out.addProperty("id", user.id);
        out.addProperty("phone", user.phone);
        out.addProperty("nickname", user.nickname);
        out.addProperty("membershipStatus", seconds > 0 ? "active" : "expired");
        out.addProperty("membershipExpiresAt", user.memberUntil.toString());
        out.addProperty("membershipRemainingDays", seconds > 0 ? (seconds + 86_399) / 86_400 : 0);
        out.addProperty("wecomAdded", false);
        return out;
    }

    static String phone(JsonObject body) {
        String phone = text(body, "phone");
        if (!PHONE.matcher(phone).matches()) throw new Failure(400, "invalid_phone", "请输入 11 位手机号");
        return phone;
    }

    static String text(JsonObject body, String key) {
        JsonElement value = body.get(key);
        return value != null && value.isJsonPrimitive() ? value.getAsString() : "";
    }

    static JsonObject one(String key, Object value) {
        JsonObject out = new JsonObject();
        if (value instanceof JsonElement element) out.add(key, element);
        else if (value instanceof Number number) out.addProperty(key, number);
        else out.addProperty(key, String.valueOf(value));
        return out;
    }
}
