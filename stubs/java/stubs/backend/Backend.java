// Stand-in for the app's backend (the real server), for the app's tests and local runs: in-memory, no persistence.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

/**
 * Speaks ApiClient's wire format: requests carry the token in x-app-token, POST bodies are JSON;
 * success is 2xx {"success":true,"data":...}, failure is {"success":false,"code":...,"error":<message>}.
 */
public final class Backend {
    static final Duration CODE_TTL = Duration.ofMinutes(5);
    static final int RESEND_AFTER_SECONDS = 60;
    static final Duration TRIAL = Duration.ofDays(7);
    static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    /** Covers live under the only image prefix the app accepts (LessonParser.imageUrl). */
    static final Pattern COVER = Pattern.compile("^/materials/ai-reader-v1/covers/(\\d{1,9})\\.png$");
    /** Daily task kinds: id suffix, title, and the record-key prefix whose done records of the day complete it. */
    static final List<String[]> TASKS = List.of(
        new String[] {"read-book", "读一本绘本", "book:"},
        new String[] {"learn-words", "学一组单词", "words:"},
        new String[] {"review", "做一次阶段练习", "review:"});

    /** A request as handlers see it; user is null only on routes that need no login. */
    record Call(HttpExchange exchange, JsonObject body, String token, User user) {}

    interface Handler { JsonElement handle(Call call); }

    /** Runs before each signed-in call; may refuse it with a Failure (the membership check). */
    interface Gate { void check(String path, User user); }

    record Route(boolean auth, Handler handler) {}

    /** Thrown by handlers; becomes the status and error body the client turns into a LearningFailure. */
    static final class Failure extends RuntimeException {
        final int status;
        final String code;
        final JsonObject detail; // more fields of the error body, or null

        Failure(int status, String code, String message) {
            this(status, code, message, null);
        }

        Failure(int status, String code, String message, JsonObject detail) {
            super(message);
            this.status = status;
            this.code = code;
            this.detail = detail;
        }
    }

    static final class User {
        final String id, phone;
        String nickname, password;
        Instant memberUntil;
        final JsonObject nodes = new JsonObject(); // map progress records by key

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
    private final JsonArray shelf = loadShelf(); // groups, each with its books
    final List<Gate> gates = new ArrayList<>();
    final Map<String, byte[]> files = new java.util.concurrent.ConcurrentHashMap<>(); // served as they are, by path, no login needed
    private HttpServer server;

    private Backend() {
        route("POST", "/api/app-auth/verification-code", false, this::requestCode);
        route("POST", "/api/app-auth/login", false, this::loginWithPassword);
        route("POST", "/api/app-auth/login-with-code", false, this::loginWithCode);
        route("GET", "/api/app-auth/me", true, call -> one("user", json(call.user())));
        route("POST", "/api/app-auth/logout", true, this::logout);
        route("GET", "/api/material-library/bookshelf", true, this::bookshelf);
        route("GET", "/api/app-tasks/progress/lessons", true, this::lessons);
        route("GET", "/api/ai-learning/map-progress", true, call -> one("nodes", call.user().nodes.deepCopy()));
        route("POST", "/api/ai-learning/map-progress", true, this::saveProgress);
        route("GET", "/api/app-tasks/date/*", true, this::dayTasks);
        LessonScene.register(this);
        ReadingPlacement.register(this);
        ProgressReports.register(this);
        Rewards.register(this);
        Membership.register(this);
        AppUpdate.register(this);
        Tina.register(this);
        Speech.register(this);
        WordMemory.register(this);
        Grammar.register(this);
        WordPictures.register(this);
        Obteno.register(this);
        DailyReview.register(this);
        TutorReview.register(this);
    }

    void route(String method, String path, boolean auth, Handler handler) {
        routes.put(method + " " + path, new Route(auth, handler));
    }

    public static Backend start(int port) throws IOException {
        Backend backend = new Backend();
        backend.listen(port);
        return backend;
    }

    private void listen(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    public int port() { return server.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port(); }

    public void stop() { server.stop(0); }

    /** Stops answering, as a server that is down, until {@link #up()}; the users and their records stay. */
    public void down() {
        downPort = port();
        server.stop(0);
    }

    /** Answers again on the port it had before {@link #down()}. */
    public void up() throws IOException { listen(downPort); }

    private int downPort;

    /** The pending (issued, not yet used) SMS code for phone, or null. */
    public synchronized String lastCode(String phone) {
        Code code = codes.get(phone);
        return code == null ? null : code.value();
    }

    /** Sets the password of a registered user (the app has no endpoint for it); password login needs one. */
    public synchronized void setPassword(String phone, String password) {
        user(phone).password = password;
    }

    /** The registered user with phone; admin calls of the stand-ins reach users through it. */
    synchronized User user(String phone) {
        User user = users.get(phone);
        if (user == null) throw new IllegalStateException("no user " + phone + "; log in with a code first");
        return user;
    }

    public static void main(String[] args) throws IOException {
        Backend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(backend.baseUrl());
    }

    // --- dispatch ---

    private void serve(HttpExchange exchange) throws IOException {
        byte[] file = files.get(exchange.getRequestURI().getPath());
        if (file != null) {
            exchange.getResponseHeaders().set("Content-Type", exchange.getRequestURI().getPath().endsWith(".png") ? "image/png" : "application/octet-stream");
            exchange.sendResponseHeaders(200, file.length);
            exchange.getResponseBody().write(file);
            exchange.close();
            return;
        }
        Matcher cover = COVER.matcher(exchange.getRequestURI().getPath());
        if (cover.matches() && exchange.getRequestMethod().equals("GET")) {
            cover(exchange, Integer.parseInt(cover.group(1)));
            return;
        }
        if (Speech.serve(this, exchange)) return;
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
            if (failure.detail != null) for (Map.Entry<String, JsonElement> entry : failure.detail.entrySet()) out.add(entry.getKey(), entry.getValue());
        }
        byte[] bytes = out.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private JsonElement dispatch(HttpExchange exchange) throws IOException {
        String key = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath();
        Route route = routes.getOrDefault(key, routes.get(key.substring(0, key.lastIndexOf('/') + 1) + "*"));
        // A "*" between segments (/instances/*/reward/claim) stands for one segment.
        for (Map.Entry<String, Route> entry : routes.entrySet()) {
            if (route == null && entry.getKey().contains("/*/") && key.matches(Pattern.quote(entry.getKey()).replace("/*/", "/\\E[^/]+\\Q/"))) route = entry.getValue();
        }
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
        if (route.auth()) for (Gate gate : gates) gate.check(exchange.getRequestURI().getPath(), user);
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

    // --- shelf and progress handlers ---

    private JsonElement bookshelf(Call call) {
        JsonArray groups = new JsonArray();
        for (JsonElement group : shelf) {
            JsonObject out = one("id", group.getAsJsonObject().get("id").getAsInt());
            out.addProperty("name", text(group.getAsJsonObject(), "name"));
            groups.add(out);
        }
        return one("groups", groups);
    }

    private JsonElement lessons(Call call) {
        if ("1".equals(query(call, "all"))) {
            JsonObject byGroup = new JsonObject();
            for (JsonElement group : shelf) byGroup.add(text(group.getAsJsonObject(), "id"), books(group.getAsJsonObject(), call.user()));
            return one("lessonsByGroup", byGroup);
        }
        for (JsonElement group : shelf) {
            if (text(group.getAsJsonObject(), "id").equals(query(call, "groupId"))) return one("lessons", books(group.getAsJsonObject(), call.user()));
        }
        throw new Failure(404, "group_not_found", "书架分组不存在");
    }

    /** The group's books as the user sees them: stars and steps from their records, locked until the book named by unlockAfter is read. */
    private JsonArray books(JsonObject group, User user) {
        JsonArray out = new JsonArray();
        int index = 0;
        for (JsonElement element : group.getAsJsonArray("books")) {
            JsonObject book = element.getAsJsonObject(), read = user.nodes.getAsJsonObject("book:" + text(book, "lessonId"));
            JsonObject words = user.nodes.getAsJsonObject("words:" + text(book, "lessonId"));
            JsonObject before = book.has("unlockAfter") ? book(book.get("unlockAfter").getAsInt()) : null;
            boolean unlocked = before == null || done(user.nodes.getAsJsonObject("book:" + text(before, "lessonId")));
            JsonObject lesson = one("lessonId", book.get("lessonId").getAsInt());
            lesson.addProperty("lessonTitle", text(book, "title"));
            lesson.addProperty("groupName", text(group, "name"));
            lesson.addProperty("coverUrl", text(book, "coverUrl"));
            lesson.addProperty("isUnlocked", unlocked);
            lesson.addProperty("unlockReason", unlocked ? "" : "先读完《" + text(before, "title") + "》");
            lesson.addProperty("starCount", read == null ? 0 : (int) number(read, "stars"));
            JsonArray steps = new JsonArray();
            steps.add(step("book", done(read)));
            steps.add(step("words", done(words)));
            lesson.add("steps", steps);
            lesson.addProperty("bookshelfIndex", ++index);
            out.add(lesson);
        }
        return out;
    }

    private JsonElement saveProgress(Call call) {
        JsonElement items = call.body().get("items");
        if (items == null || !items.isJsonArray()) throw new Failure(400, "invalid_request", "请求格式错误");
        JsonObject saved = new JsonObject();
        for (JsonElement item : items.getAsJsonArray()) {
            String key = item.isJsonObject() ? text(item.getAsJsonObject(), "key") : "";
            if (key.isBlank()) throw new Failure(400, "invalid_request", "进度记录缺少 key");
            JsonObject merged = merge(key, call.user().nodes.getAsJsonObject(key), item.getAsJsonObject());
            call.user().nodes.add(key, merged);
            saved.add(key, merged.deepCopy());
        }
        return one("nodes", saved);
    }

    /** MapProgressMerge's main rule: the newer "at" wins (ties keep the stored one); done stays set, stars and attempts keep the higher. */
    static JsonObject merge(String key, JsonObject stored, JsonObject incoming) {
        if (stored == null) return incoming.deepCopy();
        boolean newer = number(stored, "at") < number(incoming, "at");
        JsonObject out = (newer ? incoming : stored).deepCopy(), other = newer ? stored : incoming;
        if (key.startsWith("cursor:")) return out;
        if (done(other) && !key.startsWith("parts:")) out.addProperty("done", true);
        for (String field : List.of("stars", "attempts")) {
            if (number(other, field) > number(out, field)) out.add(field, other.get(field).deepCopy());
        }
        return out;
    }

    /** The day's tasks: each done when a record of its kind was completed that day (server time zone). */
    private JsonElement dayTasks(Call call) {
        String path = call.exchange().getRequestURI().getPath(), day = path.substring(path.lastIndexOf('/') + 1);
        LocalDate date;
        try {
            date = LocalDate.parse(day);
        } catch (RuntimeException e) {
            throw new Failure(400, "invalid_date", "日期格式错误");
        }
        JsonArray tasks = new JsonArray();
        for (String[] kind : TASKS) {
            boolean done = call.user().nodes.entrySet().stream().anyMatch(entry -> entry.getKey().startsWith(kind[2])
                && done(entry.getValue().getAsJsonObject())
                && Instant.ofEpochMilli((long) number(entry.getValue().getAsJsonObject(), "at")).atZone(ZoneId.systemDefault()).toLocalDate().equals(date));
            JsonObject task = one("id", day + "-" + kind[0]);
            task.addProperty("kind", kind[0]);
            task.addProperty("title", kind[1]);
            task.addProperty("done", done);
            task.addProperty("claimable", done && !Rewards.claimed(call.user(), day + "-" + kind[0]));
            tasks.add(task);
        }
        return one("tasks", tasks);
    }

    /** A solid-colour placeholder cover, its hue from the book id; no login needed. */
    private void cover(HttpExchange exchange, int id) throws IOException {
        if (book(id) == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        BufferedImage image = new BufferedImage(120, 160, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(Color.getHSBColor(id * 0.618f % 1, 0.45f, 0.9f));
        graphics.fillRect(0, 0, 120, 160);
        graphics.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, png.size());
        exchange.getResponseBody().write(png.toByteArray());
        exchange.close();
    }

    // --- helpers ---

    /** shelf.json from the class path (the build copies it from stubs/java with the test resources). */
    static JsonArray loadShelf() {
        try (InputStream in = Backend.class.getResourceAsStream("shelf.json")) {
            byte[] bytes = in.readAllBytes();
            return JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("groups");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private JsonObject book(int id) {
        for (JsonElement group : shelf) {
            for (JsonElement book : group.getAsJsonObject().getAsJsonArray("books")) {
                if (book.getAsJsonObject().get("lessonId").getAsInt() == id) return book.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonObject step(String name, boolean completed) {
        JsonObject out = one("key", name);
        out.addProperty("isCompleted", completed);
        return out;
    }

    static boolean done(JsonObject record) {
        JsonElement value = record == null ? null : record.get("done");
        return value != null && value.isJsonPrimitive() && value.getAsJsonPrimitive().isBoolean() && value.getAsBoolean();
    }

    static double number(JsonObject record, String key) {
        JsonElement value = record.get(key);
        return value != null && value.isJsonPrimitive() && value.getAsJsonPrimitive().isNumber() ? value.getAsDouble() : 0;
    }

    static String query(Call call, String name) {
        String raw = call.exchange().getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            if (pair.startsWith(name + "=")) return pair.substring(name.length() + 1);
        }
        return "";
    }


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
