/*
 * Registers lesson routes from the shelf and lessons.json, all of them read once at registration:
 * the scene for a lessonId query, the book flow, and a quick-quiz session and respond route for
 * each book on the shelf. The scene numbers pages and sentences from 1 and puts the book's cover
 * on every segment. The quiz gives ids such as q-7-2 and always makes option "a" the right
 * translation, with the wrong ones lettered from "b". A response is judged only on whether the
 * answer is "a", once the id has that form and its number is within the book's questions.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

/**
 * The lesson endpoints of the stand-in, from lessons.json beside it: a shelf book's scene (its pages,
 * their sentences with translations and keywords, over its cover; the book's words, from WordMemory's data), its quick quiz
 * (one "what does this sentence mean" question per listed sentence), the answers to that quiz, and
 * the book learning flow. Register with {@link #register}.
 */
public final class LessonScene {
    private LessonScene() {}

    public static void register(Backend backend) {
        JsonArray shelf = Backend.loadShelf();
        JsonObject data = load();
        JsonObject lessons = data.getAsJsonObject("lessons");
        backend.route("GET", "/api/app-tasks/scene", true, call -> scene(shelf, lessons, Backend.query(call, "lessonId")));
        backend.route("GET", "/api/learning-flows/book", true, call -> data.getAsJsonObject("flow").deepCopy());
        for (JsonElement group : shelf) {
            for (JsonElement book : group.getAsJsonObject().getAsJsonArray("books")) {
                String id = Backend.text(book.getAsJsonObject(), "lessonId");
                backend.route("GET", "/api/material-library/quick-quiz/lessons/" + id + "/session", true,
                        call -> Backend.one("questions", quiz(id, lessons.getAsJsonObject(id))));
                backend.route("POST", "/api/material-library/quick-quiz/lessons/" + id + "/respond", true,
                        call -> respond(lessons.getAsJsonObject(id), call.body()));
            }
        }
    }

    static JsonObject load() {
        try (InputStream in = LessonScene.class.getResourceAsStream("lessons.json")) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static JsonElement scene(JsonArray shelf, JsonObject lessons, String lessonId) {
        for (JsonElement group : shelf) {
            for (JsonElement element : group.getAsJsonObject().getAsJsonArray("books")) {
                JsonObject book = element.getAsJsonObject();
                if (!Backend.text(book, "lessonId").equals(lessonId)) continue;
                JsonObject lesson = lessons.getAsJsonObject(lessonId);
                JsonArray segments = new JsonArray();
                JsonArray pages = lesson.getAsJsonArray("pages");
                for (int page = 0; page < pages.size(); page++) {
                    JsonArray sentences = pages.get(page).getAsJsonArray();
                    for (int order = 0; order < sentences.size(); order++) {
                        JsonArray sentence = sentences.get(order).getAsJsonArray();
                        JsonObject segment = Backend.one("page", page + 1);
                        segment.addProperty("sentenceOrder", order + 1);
                        segment.addProperty("sentenceText", sentence.get(0).getAsString());
                        segment.addProperty("explainText", sentence.get(1).getAsString());
                        segment.add("matchedKeywords", sentence.get(2).deepCopy());
                        segment.addProperty("pageImageUrl", Backend.text(book, "coverUrl"));
                        segments.add(segment);
                    }
                }
                JsonObject scene = Backend.one("lessonId", book.get("lessonId").getAsInt());
                scene.addProperty("title", Backend.text(book, "title"));
                scene.addProperty("levelName", Backend.text(lesson, "level"));
                scene.addProperty("groupName", Backend.text(group.getAsJsonObject(), "name"));
                scene.addProperty("groupId", group.getAsJsonObject().get("id").getAsInt());
                scene.addProperty("coverUrl", Backend.text(book, "coverUrl"));
                scene.add("segments", segments);
                scene.add("enrichedKeywords", WordMemory.keywords(lessonId));
                return scene;
            }
        }
        throw new Backend.Failure(404, "not_found", "课程不存在");
    }

    /** One meaning question per listed sentence: option "a" is the right translation. */
    static JsonArray quiz(String lessonId, JsonObject lesson) {
        JsonArray questions = new JsonArray();
        JsonArray listed = lesson.getAsJsonArray("questions");
        for (int index = 0; index < listed.size(); index++) {
            JsonArray row = listed.get(index).getAsJsonArray();
            String sentence = row.get(0).getAsString();
            JsonObject question = Backend.one("id", "q-" + lessonId + "-" + (index + 1));
            question.addProperty("quizQuestionType", "句子理解1");
            question.addProperty("titleChinese", "选出这句话的意思：" + sentence);
            question.addProperty("sourceSentenceText", sentence);
            question.addProperty("correctOptionId", "a");
            question.addProperty("hintChinese", "再读一读这句话");
            question.addProperty("explanationChinese", "这句话的意思是「" + row.get(1).getAsString() + "」");
            JsonArray options = new JsonArray();
            options.add(option("a", row.get(1).getAsString()));
            JsonArray wrong = row.get(2).getAsJsonArray();
            for (int other = 0; other < wrong.size(); other++) options.add(option(String.valueOf((char) ('b' + other)), wrong.get(other).getAsString()));
            question.add("answerOptions", options);
            questions.add(question);
        }
        return questions;
    }

    private static JsonObject option(String id, String chinese) {
        JsonObject option = Backend.one("id", id);
        option.addProperty("textChinese", chinese);
        return option;
    }

    /** An answer to the quick quiz: whether it is the right option of a question of this book. */
    static JsonElement respond(JsonObject lesson, JsonObject body) {
        String id = Backend.text(body, "questionId");
        if (!id.matches("q-\\d+-\\d+") || Integer.parseInt(id.substring(id.lastIndexOf('-') + 1)) > lesson.getAsJsonArray("questions").size()) {
            throw new Backend.Failure(404, "question_not_found", "题目不存在");
        }
        JsonObject out = new JsonObject();
        out.addProperty("correct", "a".equals(Backend.text(body, "userAnswer")));
        return out;
    }
}
