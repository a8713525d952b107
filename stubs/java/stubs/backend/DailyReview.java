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
 * The daily mixed review of the stand-in, per user: /api/ai-learning/daily-review/session serves
 * the questions of daily-review.json beside it, each with its correctness (answered right at least
 * once), and completed once every question was answered right and the review was completed;
 * /respond judges an answer by the question's right option, /complete records the day's review
 * done. Register with {@link #register}.
 */
public final class DailyReview {
    private final JsonArray questions = load();
    private final Map<String, Set<String>> right = new HashMap<>(); // user id -> questions answered right
    private final Set<String> completed = new HashSet<>(); // user ids

    private DailyReview() {}

    public static void register(Backend backend) {
        DailyReview review = new DailyReview();
        backend.route("GET", "/api/ai-learning/daily-review/session", true, review::session);
        backend.route("POST", "/api/ai-learning/daily-review/respond", true, review::respond);
        backend.route("POST", "/api/ai-learning/daily-review/complete", true, review::complete);
    }

    private Set<String> right(Backend.User user) {
        return right.computeIfAbsent(user.id, id -> new HashSet<>());
    }

    private JsonElement session(Backend.Call call) {
        Set<String> done = right(call.user());
        JsonArray out = new JsonArray();
        for (JsonElement element : questions) {
            JsonObject question = element.getAsJsonObject().deepCopy();
            question.addProperty("correctness", done.contains(Backend.text(question, "id")));
            out.add(question);
        }
        JsonObject session = Backend.one("completed", completed.contains(call.user().id) && done.size() == questions.size());
        session.add("questions", out);
        return session;
    }

    private JsonElement respond(Backend.Call call) {
        String id = Backend.text(call.body(), "questionId");
        JsonObject question = null;
        for (JsonElement element : questions) {
            if (Backend.text(element.getAsJsonObject(), "id").equals(id)) question = element.getAsJsonObject();
        }
        if (question == null) throw new Backend.Failure(404, "question_not_found", "题目不存在");
        boolean correct = Backend.text(question, "correctOptionId").equals(Backend.text(call.body(), "userAnswer"));
        if (correct) right(call.user()).add(id);
        return Backend.one("correct", correct);
    }

    private JsonElement complete(Backend.Call call) {
        completed.add(call.user().id);
        return Backend.one("completed", right(call.user()).size() == questions.size());
    }

    private static JsonArray load() {
        try (InputStream in = DailyReview.class.getResourceAsStream("daily-review.json")) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("questions");
        } catch (IOException error) {
            throw new UncheckedIOException(error);
        }
    }
}
