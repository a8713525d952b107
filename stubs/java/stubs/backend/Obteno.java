package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the backend's phonics (obteno) endpoints: the units (obteno-units.json beside it)
 * with their index and each unit by code, the four phonics learning flows (the app's bundled
 * /h5/obteno.json flows), and the posted practice summaries, kept per user. Register with {@link #register}.
 */
public final class Obteno {
    private Obteno() {}

    /** The practice summaries posted by each user (by user id), oldest first. */
    private static final Map<String, List<JsonObject>> practices = new HashMap<>();

    public static void register(Backend backend) {
        JsonArray units = load("obteno-units.json", Obteno.class).getAsJsonArray("units");
        JsonObject flows = load("/h5/obteno.json", Obteno.class).getAsJsonObject("flows");
        backend.route("GET", "/api/obteno/units", true, call -> {
            JsonObject out = new JsonObject();
            out.add("units", units.deepCopy());
            return out;
        });
        for (JsonElement unit : units) {
            String code = unit.getAsJsonObject().get("").getAsString();
            backend.route("GET", "/api/obteno/units/" + code, true, call -> {
                JsonObject out = new JsonObject();
                out.add("unit", unit.deepCopy());
                return out;
            });
        }
        for (String code : flows.keySet()) {
            backend.route("GET", "/api/learning-flows/" + code, true, call -> {
                JsonObject out = new JsonObject();
                out.addProperty("code", code);
                out.add("config", flows.getAsJsonObject(code).getAsJsonObject("config").deepCopy());
                return out;
            });
        }
        backend.route("POST", "/api/ai-learning/obteno-practice", true, call -> {
            if (call.body() == null || !call.body().has("unitId")) throw new Backend.Failure(400, "bad_request", "unitId is required");
            List<JsonObject> list;
            synchronized (practices) {
                list = practices.computeIfAbsent(call.user().id, id -> new ArrayList<>());
                list.add(call.body().deepCopy());
            }
            JsonObject out = new JsonObject();
            out.addProperty("ok", true);
            out.addProperty("count", list.size());
            return out;
        });
    }

    /** The practice summaries that the user with phone posted. */
    public static List<JsonObject> practices(Backend backend, String phone) {
        synchronized (practices) {
            return new ArrayList<>(practices.getOrDefault(backend.user(phone).id, List.of()));
        }
    }

    static JsonObject load(String name, Class<?> owner) {
        try (InputStream in = owner.getResourceAsStream(name)) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
