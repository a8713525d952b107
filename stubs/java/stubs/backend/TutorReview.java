package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The tutor-class review of the stand-in, per user: /api/ai-learning/tutor-review/today serves the
 * classes of tutor-review.json beside it (their words, sentences and knowledge points), each with
 * "reviewed" once the user completed its review; /api/ai-learning/tutor-review/{recordId}/complete
 * records that (an unknown class is refused). The review's answers are judged by the app; its
 * progress record ("tutor:{recordId}") reaches the server through map-progress. Register with
 * {@link #register}.
 */
public final class TutorReview {
    private static final String PREFIX = "/api/ai-learning/tutor-review/";
    private final JsonArray classes = load();
    private final Map<String, Set<String>> reviewed = new HashMap<>(); // user id -> record ids

    private TutorReview() {}

    public static void register(Backend backend) {
        TutorReview review = new TutorReview();
        backend.route("GET", PREFIX + "today", true, review::today);
        backend.route("POST", PREFIX + "*/complete", true, review::complete);
    }

    private Set<String> reviewed(Backend.User user) {
        return reviewed.computeIfAbsent(user.id, id -> new HashSet<>());
    }

    private JsonElement today(Backend.Call call) {
        JsonArray out = new JsonArray();
        for (JsonElement element : classes) {
            JsonObject tutorClass = element.getAsJsonObject().deepCopy();
            tutorClass.addProperty("reviewed", reviewed(call.user()).contains(Backend.text(tutorClass, "recordId")));
            out.add(tutorClass);
        }
        JsonObject result = new JsonObject();
        result.add("classes", out);
        return result;
    }

    private JsonElement complete(Backend.Call call) {
        String path = call.exchange().getRequestURI().getPath();
        String id = path.substring(PREFIX.length(), path.length() - "/complete".length());
        boolean known = false;
        for (JsonElement element : classes) {
            if (Backend.text(element.getAsJsonObject(), "recordId").equals(id)) known = true;
        }
        if (!known) throw new Backend.Failure(404, "class_not_found", "外教课不存在");
        reviewed(call.user()).add(id);
        return Backend.one("reviewed", true);
    }

    private static JsonArray load() {
        try (InputStream in = TutorReview.class.getResourceAsStream("tutor-review.json")) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("classes");
        } catch (IOException error) {
            throw new UncheckedIOException(error);
        }
    }
}
