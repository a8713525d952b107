package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The progress reports of the stand-in, worked out from the progress records that the user has
 * posted: each done record (other than cursors and chests) counts as one finished study item on the
 * day it was done (its data.doneAt, else its time). The last 7 days, the history by range in day,
 * week or month buckets, and a week's report. Register with {@link #register}.
 */
public final class ProgressReports {
    static final List<String> COUNTS = List.of("learned", "firmer", "mastered", "reviewed", "spoken", "nodes", "obteno", "sounds", "parts");
    static final List<String> LISTS = List.of("learned", "firmer", "mastered", "lessons", "obteno", "sounds", "parts");

    private ProgressReports() {}

    public static void register(Backend backend) {
        backend.route("GET", "/api/ai-learning/recent-progress", true, ProgressReports::recent);
        backend.route("GET", "/api/ai-learning/progress-history", true, ProgressReports::history);
        backend.route("GET", "/api/ai-learning/weekly-report", true, ProgressReports::weekly);
    }

    private static JsonElement recent(Backend.Call call) {
        LocalDate today = date(Backend.query(call, "today"));
        TreeMap<LocalDate, JsonArray> done = done(call.user());
        JsonArray days = new JsonArray();
        for (long offset = -6; offset <= 0; offset++) days.add(day(today.plusDays(offset), today.plusDays(offset), done));
        JsonObject out = Backend.one("date", today.toString());
        out.add("days", days);
        out.add("today", done.containsKey(today) ? day(today, today, done) : null);
        LocalDate last = done.lowerKey(today);
        out.add("last", last == null ? null : day(last, last, done));
        return out;
    }

    private static JsonElement history(Backend.Call call) {
        LocalDate today = date(Backend.query(call, "today"));
        String range = Backend.query(call, "range");
        TreeMap<LocalDate, JsonArray> done = done(call.user());
        LocalDate monday = today.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
        LocalDate from = switch (range) {
            case "month" -> today.minusDays(29);
            case "quarter" -> monday.minusDays(84);
            case "year" -> monday.minusDays(357);
            default -> done.isEmpty() || done.firstKey().isAfter(today) ? today : done.firstKey();
        };
        long span = ChronoUnit.DAYS.between(from, today) + 1;
        String unit = switch (range) {
            case "month" -> "day";
            case "quarter", "year" -> "week";
            default -> span <= 31 ? "day" : span <= 371 ? "week" : "month";
        };
        JsonArray buckets = new JsonArray();
        JsonObject totals = zero();
        LocalDate bucket = unit.equals("week") ? from.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY))
            : unit.equals("month") ? from.withDayOfMonth(1) : from;
        while (!bucket.isAfter(today)) {
            LocalDate next = unit.equals("week") ? bucket.plusWeeks(1) : unit.equals("month") ? bucket.plusMonths(1) : bucket.plusDays(1);
            LocalDate end = next.minusDays(1).isAfter(today) ? today : next.minusDays(1);
            JsonObject row = day(bucket, end, done);
            int studied = (int) done.subMap(bucket, true, end, true).size();
            row.addProperty("studied", studied);
            row.addProperty("end", end.toString());
            totals.addProperty("days", totals.get("days").getAsInt() + studied);
            totals.addProperty("nodes", totals.get("nodes").getAsInt() + row.get("nodes").getAsInt());
            buckets.add(row);
            bucket = next;
        }
        JsonObject out = Backend.one("date", today.toString());
        out.addProperty("range", range);
        out.addProperty("unit", unit);
        out.addProperty("from", from.toString());
        out.add("buckets", buckets);
        out.add("totals", totals);
        return out;
    }

    private static JsonElement weekly(Backend.Call call) {
        LocalDate monday = date(Backend.query(call, "week"));
        LocalDate sunday = monday.plusDays(6);
        JsonArray studyDays = new JsonArray(), nodes = new JsonArray();
        for (Map.Entry<String, JsonElement> entry : call.user().nodes.entrySet()) {
            JsonObject record = entry.getValue().getAsJsonObject();
            LocalDate day = doneDay(entry.getKey(), record);
            if (day == null || day.isBefore(monday) || day.isAfter(sunday)) continue;
            JsonObject node = Backend.one("key", entry.getKey());
            node.addProperty("kind", entry.getKey().substring(0, entry.getKey().indexOf(':')));
            node.addProperty("doneAt", doneAt(record));
            node.addProperty("stars", (int) Backend.number(record, "stars"));
            nodes.add(node);
            if (!studyDays.contains(new com.google.gson.JsonPrimitive(day.toString()))) studyDays.add(day.toString());
        }
        JsonObject words = Backend.one("practiced", 0);
        words.add("learned", new JsonArray());
        words.add("remembered", new JsonArray());
        words.add("tricky", new JsonArray());
        JsonObject out = new JsonObject();
        out.add("studyDays", studyDays);
        out.add("nodes", nodes);
        out.add("words", words);
        out.add("practice", Backend.one("total", 0));
        out.add("obteno", Backend.one("total", 0));
        return out;
    }

    /** The keys of the user's done records by the day they were done, in date order. */
    private static TreeMap<LocalDate, JsonArray> done(Backend.User user) {
        TreeMap<LocalDate, JsonArray> out = new TreeMap<>();
        for (Map.Entry<String, JsonElement> entry : user.nodes.entrySet()) {
            LocalDate day = doneDay(entry.getKey(), entry.getValue().getAsJsonObject());
            if (day != null) out.computeIfAbsent(day, d -> new JsonArray()).add(entry.getKey());
        }
        return out;
    }

    private static LocalDate doneDay(String key, JsonObject record) {
        if (key.startsWith("cursor:") || key.startsWith("chest:") || !Backend.done(record)) return null;
        long at = doneAt(record);
        return at == 0 ? null : Instant.ofEpochMilli(at).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    private static long doneAt(JsonObject record) {
        JsonElement data = record.get("data");
        double at = data != null && data.isJsonObject() ? Backend.number(data.getAsJsonObject(), "doneAt") : 0;
        return (long) (at > 0 ? at : Backend.number(record, "at"));
    }

    /** The study of the days from [from] to [end]: the items done as nodes and their keys as lessons. */
    private static JsonObject day(LocalDate from, LocalDate end, Map<LocalDate, JsonArray> done) {
        JsonArray lessons = new JsonArray();
        for (LocalDate d = from; !d.isAfter(end); d = d.plusDays(1)) {
            if (done.containsKey(d)) lessons.addAll(done.get(d));
        }
        JsonObject out = zero();
        out.addProperty("date", from.toString());
        out.addProperty("studied", !lessons.isEmpty());
        out.addProperty("nodes", lessons.size());
        JsonObject words = new JsonObject();
        for (String list : LISTS) words.add(list, list.equals("lessons") ? lessons : new JsonArray());
        out.add("words", words);
        return out;
    }

    private static JsonObject zero() {
        JsonObject out = new JsonObject();
        for (String key : COUNTS) out.addProperty(key, 0);
        out.addProperty("days", 0);
        return out;
    }

    private static LocalDate date(String text) {
        try {
            return LocalDate.parse(text);
        } catch (RuntimeException e) {
            throw new Backend.Failure(400, "invalid_date", "日期格式错误");
        }
    }
}
