// Stand-in for the word endpoints of the app's backend: each user's word memory (spaced repetition),
// the due-word review and the words learning flow. In-memory, like Backend.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;
import java.util.WeakHashMap;

/**
 * The words come from the app's bundled vocabulary (/h5/words/dict.json and files.json on the class
 * path) and the books' word lists in words.json beside this file. A learned word starts in box 1,
 * due the next day (a week later when it was known at once); each right review answer moves it one
 * box up and its due date by that box's interval, a wrong one back to box 1, due the next day.
 * Register with {@link #register}; tests reach a backend's word memory with {@link #of}.
 */
public final class WordMemory {
    /** Days until the next review, by the box a word reaches. */
    static final int[] INTERVALS = {1, 1, 2, 4, 7, 15, 30};
    static final int MASTERED_BOX = 5;
    static final JsonObject DICT = resource("/h5/words/dict.json").getAsJsonObject();
    static final Set<String> PICTURES = pictures();
    static final JsonObject BOOKS = load("words.json");

    private static final Map<Backend, WordMemory> INSTANCES = Collections.synchronizedMap(new WeakHashMap<>());

    static final class Entry {
        String keyword;
        JsonElement lessonId;
        int box;
        LocalDate due;
        long at;
        int right, wrong;
    }

    private final Backend backend;
    private final Map<String, Map<String, Entry>> memories = new HashMap<>(); // by user id, then word key
    private final Map<String, Integer> reviewed = new HashMap<>(); // answers of the day, by user id + day
    private final Map<String, JsonArray> practice = new HashMap<>(); // uploaded practice records, by user id
    private final Random random = new Random(7);
    private int dayOffset;

    private WordMemory(Backend backend) {
        this.backend = backend;
    }

    public static void register(Backend backend) {
        WordMemory memory = new WordMemory(backend);
        INSTANCES.put(backend, memory);
        backend.route("GET", "/api/ai-learning/word-memory", true, memory::memory);
        backend.route("POST", "/api/ai-learning/word-memory/learn", true, memory::learn);
        backend.route("GET", "/api/ai-learning/word-memory/review", true, memory::review);
        backend.route("POST", "/api/ai-learning/word-memory/review/answer", true, memory::answer);
        backend.route("POST", "/api/ai-learning/word-practice", true, memory::practice);
        backend.route("GET", "/api/learning-flows/words", true, call -> flow());
    }

    /** The word memory of a started backend. */
    public static WordMemory of(Backend backend) {
        return INSTANCES.get(backend);
    }

    /** Moves the stand-in's calendar on by days, so that words learned now fall due. */
    public void passDays(int days) {
        synchronized (backend) {
            dayOffset += days;
        }
    }

    /** The next review date (yyyy-MM-dd) of the user's word, or null when the user has not learned it. */
    public String due(String userId, String keyword) {
        synchronized (backend) {
            Entry entry = words(userId).get(key(keyword));
            return entry == null ? null : entry.due.toString();
        }
    }

    /** The box of the user's word; 0 when not learned. */
    public int box(String userId, String keyword) {
        synchronized (backend) {
            Entry entry = words(userId).get(key(keyword));
            return entry == null ? 0 : entry.box;
        }
    }

    /** The practice records the user has uploaded. */
    public int practiceRecords(String userId) {
        synchronized (backend) {
            JsonArray records = practice.get(userId);
            return records == null ? 0 : records.size();
        }
    }

    /** A book's words as the lesson scene lists them (its enrichedKeywords). */
    static JsonArray keywords(String lessonId) {
        JsonArray out = new JsonArray();
        JsonArray keys = BOOKS.getAsJsonObject("lessons").getAsJsonArray(lessonId);
        if (keys == null) return out;
        for (JsonElement key : keys) {
            JsonArray entry = DICT.getAsJsonArray(key.getAsString());
            JsonObject word = Backend.one("english", key.getAsString());
            word.addProperty("chinese", entry.get(1).getAsString());
            JsonObject meaning = Backend.one("meaning", entry.get(1).getAsString());
            meaning.addProperty("type", entry.get(0).getAsString());
            JsonArray meanings = new JsonArray();
            meanings.add(meaning);
            word.add("meaning", meanings);
            out.add(word);
        }
        return out;
    }

    // --- handlers ---

    private JsonElement memory(Backend.Call call) {
        return body(call.user());
    }

    private JsonElement learn(Backend.Call call) {
        JsonElement items = call.body().get("items");
        if (items == null || !items.isJsonArray()) throw new Backend.Failure(400, "invalid_request", "请求格式错误");
        Map<String, Entry> words = words(call.user().id);
        for (JsonElement item : items.getAsJsonArray()) {
            JsonObject learned = item.getAsJsonObject();
            String key = key(Backend.text(learned, "keyword"));
            if (key.isEmpty()) throw new Backend.Failure(400, "invalid_request", "单词不能为空");
            Entry entry = words.get(key);
            if (entry != null && entry.box >= 1) continue;
            boolean right = learned.has("right") && learned.get("right").getAsBoolean();
            entry = new Entry();
            entry.keyword = key;
            entry.lessonId = learned.get("lessonId");
            entry.box = 1;
            entry.due = today().plusDays(right ? 7 : 1);
            entry.at = System.currentTimeMillis();
            words.put(key, entry);
        }
        return body(call.user());
    }

    /** The user's due words, each as a card of the kind its box asks for, with the day's summary. */
    private JsonElement review(Backend.Call call) {
        JsonArray cards = new JsonArray();
        for (Entry entry : due(call.user().id)) cards.add(card(entry));
        JsonObject out = Backend.one("summary", summary(call.user().id));
        out.add("cards", cards);
        return out;
    }

    private JsonElement answer(Backend.Call call) {
        Entry entry = words(call.user().id).get(key(Backend.text(call.body(), "key")));
        if (entry == null) throw new Backend.Failure(404, "word_not_found", "没有这个单词的记忆");
        boolean pass = key(Backend.text(call.body(), "answer")).equals(entry.keyword);
        if (pass) {
            entry.box = Math.min(entry.box + 1, INTERVALS.length - 1);
            entry.right++;
        } else {
            entry.box = 1;
            entry.wrong++;
        }
        entry.due = today().plusDays(INTERVALS[entry.box]);
        entry.at = System.currentTimeMillis();
        reviewed.merge(call.user().id + "@" + today(), 1, Integer::sum);
        JsonObject out = Backend.one("settled", true);
        out.addProperty("pass", pass);
        out.addProperty("mastered", entry.box >= MASTERED_BOX);
        out.addProperty("box", entry.box);
        out.addProperty("due", entry.due.toString());
        return out;
    }

    private JsonElement practice(Backend.Call call) {
        practice.computeIfAbsent(call.user().id, id -> new JsonArray()).add(call.body().deepCopy());
        return new JsonObject();
    }

    /** The words flow: one loop of eight words, three at a time, each learned, heard, seen and spelled. */
    static JsonElement flow() {
        JsonArray children = new JsonArray();
        for (String step : List.of("words_card", "words_listen", "words_see", "words_spell")) {
            JsonObject child = Backend.one("type", step);
            child.addProperty("enabled", true);
            children.add(child);
        }
        JsonObject params = Backend.one("size", 8);
        params.addProperty("active", 3);
        JsonObject loop = Backend.one("type", "words_loop");
        loop.addProperty("enabled", true);
        loop.add("params", params);
        loop.add("children", children);
        JsonArray nodes = new JsonArray();
        nodes.add(loop);
        JsonObject out = Backend.one("code", "words");
        out.add("config", Backend.one("nodes", nodes));
        return out;
    }

    // --- helpers ---

    private JsonObject body(Backend.User user) {
        JsonArray items = new JsonArray();
        for (Entry entry : words(user.id).values()) {
            JsonObject item = Backend.one("keyword", entry.keyword);
            item.add("lessonId", entry.lessonId);
            item.addProperty("box", entry.box);
            item.addProperty("due", entry.due.toString());
            item.addProperty("at", entry.at);
            item.addProperty("right", entry.right);
            item.addProperty("wrong", entry.wrong);
            items.add(item);
        }
        JsonObject out = Backend.one("items", items);
        out.add("summary", summary(user.id));
        return out;
    }

    private JsonObject summary(String userId) {
        int done = reviewed.getOrDefault(userId + "@" + today(), 0), left = due(userId).size();
        JsonObject out = Backend.one("date", today().toString());
        out.addProperty("due", left + done);
        out.addProperty("reviewedToday", done);
        out.addProperty("reviewLeft", left);
        out.addProperty("reviewFirst", done == 0);
        return out;
    }

    private List<Entry> due(String userId) {
        List<Entry> out = new ArrayList<>();
        for (Entry entry : words(userId).values()) {
            if (!entry.due.isAfter(today())) out.add(entry);
        }
        return out;
    }

    /** A review card: listen for box 1, a picture (or the meaning) for box 2, a sentence for 3, spelling above. */
    private JsonObject card(Entry entry) {
        boolean picture = PICTURES.contains(entry.keyword);
        JsonArray sentence = BOOKS.getAsJsonObject("sentences").getAsJsonArray(entry.keyword);
        String kind = entry.box <= 1 ? "listen2word"
            : entry.box == 2 ? (picture ? "listen2pic" : "word2zh")
            : entry.box == 3 ? (sentence != null ? "cloze" : picture ? "word2pic" : "word2zh")
            : "spell";
        JsonObject card = Backend.one("key", entry.keyword);
        card.addProperty("kind", kind);
        JsonObject word = word(entry.keyword);
        word.add("lessonId", entry.lessonId);
        if (sentence != null) {
            JsonObject example = Backend.one("en", sentence.get(0).getAsString());
            example.addProperty("zh", sentence.get(1).getAsString());
            word.add("sentence", example);
        }
        card.add("word", word);
        JsonArray options = new JsonArray();
        if (!kind.equals("spell")) {
            List<String> others = new ArrayList<>(new TreeSet<>(DICT.keySet()));
            others.remove(entry.keyword);
            if (kind.contains("pic")) others.retainAll(PICTURES);
            Collections.shuffle(others, random);
            List<JsonObject> picked = new ArrayList<>();
            picked.add(word(entry.keyword));
            for (String other : others.subList(0, Math.min(3, others.size()))) picked.add(word(other));
            Collections.shuffle(picked, random);
            picked.forEach(options::add);
        }
        card.add("options", options);
        return card;
    }

    private static JsonObject word(String key) {
        JsonArray entry = DICT.getAsJsonArray(key);
        JsonObject word = Backend.one("en", key);
        word.addProperty("zh", entry == null ? "" : entry.get(1).getAsString());
        word.addProperty("type", entry == null ? "" : entry.get(0).getAsString());
        return word;
    }

    private Map<String, Entry> words(String userId) {
        return memories.computeIfAbsent(userId, id -> new LinkedHashMap<>());
    }

    private LocalDate today() {
        return LocalDate.now().plusDays(dayOffset);
    }

    static String key(String keyword) {
        return keyword.toLowerCase().replaceAll("[^a-z' ]+", " ").replaceAll("\\s+", " ").trim();
    }

    private static Set<String> pictures() {
        Set<String> out = new TreeSet<>();
        for (JsonElement file : resource("/h5/words/files.json").getAsJsonArray()) {
            out.add(file.getAsString().replaceAll("\\.svg$", "").replace('_', ' '));
        }
        return out;
    }

    private static JsonObject load(String name) {
        try (InputStream in = WordMemory.class.getResourceAsStream(name)) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static JsonElement resource(String path) {
        try (InputStream in = WordMemory.class.getResourceAsStream(path)) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
