package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The placement endpoints of the stand-in, per user: the quick vocabulary test (groups of five words
 * of a level from placement-words.json beside it) and the full reading test (rounds of three
 * questions, each asking a word's meaning; the next round's level goes up after a passed round and
 * down after a failed one). Both work out the level from the answers as the app's rule does: the
 * highest level with at least 80 % right, else the level below the lowest one tried. Register with
 * {@link #register}.
 */
public final class ReadingPlacement {
    static final int WORDS_PER_GROUP = 5;
    static final int QUESTIONS_PER_ROUND = 3;
    static final int ROUNDS = 3;

    /** One round (or quick group) as the level rule sees it. */
    record Round(int levelNo, int total, int correct) {}

    /** A full test under way: its owner, the round asked now with its answer key, the rounds done. */
    static final class Session {
        final String id, userId;
        int roundNo, levelNo;
        final Map<String, String> key = new HashMap<>(); // question id -> right option id
        final Map<String, String> answers = new HashMap<>(); // question id -> option picked
        final List<Round> rounds = new ArrayList<>();

        Session(String id, String userId, int levelNo) {
            this.id = id;
            this.userId = userId;
            this.levelNo = levelNo;
        }
    }

    private final Backend backend;
    private final JsonArray levels = load();
    private int sessions;

    private ReadingPlacement(Backend backend) {
        this.backend = backend;
    }

    public static void register(Backend backend) {
        ReadingPlacement placement = new ReadingPlacement(backend);
        backend.route("GET", "/api/reading-placement/quick-vocab/words", true, placement::quickWords);
        backend.route("POST", "/api/reading-placement/quick-vocab/finish", true, placement::quickFinish);
        backend.route("POST", "/api/reading-placement/sessions", true, placement::startSession);
    }

    private JsonElement quickWords(Backend.Call call) {
        int level = Math.max(1, Math.min(levels.size(), parseInt(Backend.query(call, "level"))));
        List<String> exclude = Arrays.asList(URLDecoder.decode(Backend.query(call, "exclude"), StandardCharsets.UTF_8).split(","));
        JsonArray words = new JsonArray();
        for (JsonElement word : words(level)) {
            if (words.size() < WORDS_PER_GROUP && !exclude.contains(Backend.text(word.getAsJsonObject(), "keyword"))) {
                words.add(Backend.one("keyword", Backend.text(word.getAsJsonObject(), "keyword")));
            }
        }
        JsonObject out = Backend.one("levelNo", level);
        out.add("words", words);
        return out;
    }

    private JsonElement quickFinish(Backend.Call call) {
        JsonElement groups = call.body().get("groups");
        if (groups == null || !groups.isJsonArray() || groups.getAsJsonArray().isEmpty()) {
            throw new Backend.Failure(400, "invalid_request", "没有测评结果");
        }
        List<Round> rounds = new ArrayList<>();
        int known = 0, total = 0;
        for (JsonElement element : groups.getAsJsonArray()) {
            JsonObject group = element.getAsJsonObject();
            int words = group.getAsJsonArray("words").size(), right = group.getAsJsonArray("known").size();
            rounds.add(new Round(group.get("levelNo").getAsInt(), words, right));
            known += right;
            total += words;
        }
        JsonObject summary = finish(rounds);
        summary.addProperty("known", known);
        summary.addProperty("total", total);
        return Backend.one("summary", summary);
    }

    private JsonElement startSession(Backend.Call call) {
        int level = switch (Backend.text(call.body(), "englishExperience")) {
            case "lt1" -> 1;
            case "1_3" -> 3;
            case "gt3" -> 5;
            default -> throw new Backend.Failure(400, "invalid_request", "请选择学英语的时间");
        };
        Session session = new Session("placement-" + ++sessions, call.user().id, level);
        String path = "/api/reading-placement/sessions/" + session.id;
        backend.route("POST", path + "/answers", true, next -> answers(owned(next, session), next.body()));
        backend.route("POST", path + "/next-round", true, next -> nextRound(owned(next, session)));
        backend.route("POST", path + "/finish", true, next -> finishSession(owned(next, session)));
        JsonObject info = Backend.one("id", session.id);
        info.addProperty("totalRounds", ROUNDS);
        JsonObject out = Backend.one("session", info);
        out.add("round", round(session));
        return out;
    }

    private Session owned(Backend.Call call, Session session) {
        if (!call.user().id.equals(session.userId)) throw new Backend.Failure(404, "not_found", "测评不存在");
        return session;
    }

    /** The next round of [session]: its level's words asked for their meaning, options among the level's meanings. */
    private JsonObject round(Session session) {
        session.roundNo++;
        session.key.clear();
        session.answers.clear();
        JsonArray words = words(session.levelNo), questions = new JsonArray();
        for (int i = 0; i < QUESTIONS_PER_ROUND; i++) {
            JsonObject word = words.get(i % words.size()).getAsJsonObject();
            String id = session.id + "-" + session.roundNo + "-" + i;
            JsonObject question = Backend.one("id", id);
            question.addProperty("quizQuestionType", "词汇理解1");
            question.addProperty("titleChinese", "选择：" + Backend.text(word, "keyword"));
            question.addProperty("bucketLabel", "词汇理解");
            question.addProperty("order", i + 1);
            JsonArray options = new JsonArray();
            for (int k = 0; k < 3; k++) {
                JsonObject option = Backend.one("id", id + "-" + k);
                option.addProperty("textChinese", Backend.text(words.get((i + k) % words.size()).getAsJsonObject(), "meaning"));
                options.add(option);
            }
            session.key.put(id, id + "-0");
            question.add("answerOptions", options);
            questions.add(question);
        }
        JsonObject round = Backend.one("roundNo", session.roundNo);
        round.addProperty("levelNo", session.levelNo);
        round.add("questions", questions);
        return round;
    }

    private JsonElement answers(Session session, JsonObject body) {
        JsonElement answers = body.get("answers");
        if (answers == null || !answers.isJsonArray()) throw new Backend.Failure(400, "invalid_request", "请求格式错误");
        for (JsonElement answer : answers.getAsJsonArray()) {
            String question = Backend.text(answer.getAsJsonObject(), "questionId");
            if (session.key.containsKey(question)) session.answers.put(question, Backend.text(answer.getAsJsonObject(), "userAnswer"));
        }
        return new JsonObject();
    }

    /** Scores the round asked; after the last one the test is complete, else the next round's level moves by the score. */
    private JsonElement nextRound(Session session) {
        int right = (int) session.key.entrySet().stream().filter(entry -> entry.getValue().equals(session.answers.get(entry.getKey()))).count();
        Round done = new Round(session.levelNo, session.key.size(), right);
        session.rounds.add(done);
        if (session.rounds.size() >= ROUNDS) return Backend.one("completed", JsonParser.parseString("true"));
        session.levelNo = Math.max(1, Math.min(levels.size(), session.levelNo + (passed(done) ? 1 : -1)));
        JsonObject out = Backend.one("completed", JsonParser.parseString("false"));
        out.add("round", round(session));
        return out;
    }

    private JsonElement finishSession(Session session) {
        if (session.rounds.isEmpty()) throw new Backend.Failure(400, "not_finished", "测评还没有做完");
        JsonObject out = finish(session.rounds);
        out.addProperty("totalCorrect", session.rounds.stream().mapToInt(Round::correct).sum());
        out.addProperty("totalQuestions", session.rounds.stream().mapToInt(Round::total).sum());
        return out;
    }

    /** The level of [rounds]: the highest passed, else one below the lowest tried. */
    private JsonObject finish(List<Round> rounds) {
        int level = rounds.stream().filter(ReadingPlacement::passed).mapToInt(Round::levelNo).max()
            .orElse(Math.max(1, rounds.stream().mapToInt(Round::levelNo).min().getAsInt() - 1));
        JsonObject out = Backend.one("recommendedLevel", "Level " + level);
        out.addProperty("finishedAt", Instant.now().toString());
        return out;
    }

    static boolean passed(Round round) {
        return round.total() > 0 && round.correct() * 5 >= round.total() * 4;
    }

    private JsonArray words(int level) {
        return levels.get(level - 1).getAsJsonObject().getAsJsonArray("words");
    }

    private static int parseInt(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            throw new Backend.Failure(400, "invalid_level", "级别格式错误");
        }
    }

    private static JsonArray load() {
        try (InputStream in = ReadingPlacement.class.getResourceAsStream("placement-words.json")) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("levels");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
