package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The lesson endpoints of the stand-in: a shelf book's scene (one page whose sentence is the book's
 * title, over its cover) and its quick quiz (no questions). Register with {@link #register}.
 */
public final class LessonScene {
    private LessonScene() {}

    public static void register(Backend backend) {
        JsonArray shelf = Backend.loadShelf();
        backend.route("GET", "/api/app-tasks/scene", true, call -> scene(shelf, Backend.query(call, "lessonId")));
        for (JsonElement group : shelf) {
            for (JsonElement book : group.getAsJsonObject().getAsJsonArray("books")) {
                int id = book.getAsJsonObject().get("lessonId").getAsInt();
                backend.route("GET", "/api/material-library/quick-quiz/lessons/" + id + "/session", true,
                        call -> Backend.one("questions", new JsonArray()));
            }
        }
    }

    static JsonElement scene(JsonArray shelf, String lessonId) {
        for (JsonElement group : shelf) {
            for (JsonElement element : group.getAsJsonObject().getAsJsonArray("books")) {
                JsonObject book = element.getAsJsonObject();
                if (!Backend.text(book, "lessonId").equals(lessonId)) continue;
                JsonObject segment = Backend.one("page", 1);
                segment.addProperty("sentenceOrder", 1);
                segment.addProperty("sentenceText", Backend.text(book, "title"));
                segment.addProperty("pageImageUrl", Backend.text(book, "coverUrl"));
                JsonArray segments = new JsonArray();
                segments.add(segment);
                JsonObject scene = Backend.one("lessonId", book.get("lessonId").getAsInt());
                scene.addProperty("title", Backend.text(book, "title"));
                scene.addProperty("groupName", Backend.text(group.getAsJsonObject(), "name"));
                scene.addProperty("groupId", group.getAsJsonObject().get("id").getAsInt());
                scene.add("segments", segments);
                scene.add("enrichedKeywords", WordMemory.keywords(lessonId));
                return scene;
            }
        }
        throw new Backend.Failure(404, "not_found", "课程不存在");
    }
}
