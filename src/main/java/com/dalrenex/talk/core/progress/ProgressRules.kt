/*
 * Turns per-day local study logs and stored progress JSON into day, week, history and weekly
 * summaries, and formats their counts for display. Log keys are ISO date strings such as
 * 2024-05-15. The top-level helpers read JSON fields leniently and fall back to empty text, zero,
 * false or empty containers. localProgress and localHistory build summaries from logs alone.
 * withLocal and histLocal fold logs into existing summaries through merge, whose counts can only
 * grow. recent, totals, focus and the label methods then read those objects, and because date keys
 * are compared as plain strings every key must be zero-padded, which padKey ensures for study-day
 * lists.
 */
package com.dalrenex.talk.core.progress

import v2.FieldNamingPolicy
import v2.Gson
import com.google.gson.GsonBuilder
import v2.JsonArray
import v2.JsonElement
import v2.JsonNull
import v2.JsonObject
import v2.JsonPrimitive
import v2.*
import java.time.DayOfWeek
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.temporal.ChronoUnit
import java.util.ArrayDeque
import java.util.Collections
import java.util.HashMap
import java.util.Locale
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.max

/**
 * Wraps an iterable, such as a list of strings or of JsonObjects, as a JsonArray; merge, progDay,
 * recent and histLocal store word lists and buckets this way.
 */
fun progressArray(values: Iterable<Any?>): JsonArray =
    Gson().k(values).e()

/**
 * Builds a JsonObject from key-value pairs through a Gson configured with identity field naming
 * and null serialization; callers pass strings, numbers, lists, JSON trees and, for today and last
 * in localProgress, possibly null values.
 */
fun progressObject(vararg values: Pair<String, Any?>): JsonObject {
    // Builder-style Gson setup with no custom adapters, creators or filters
    val instanceCreators = HashMap<Any?, Any?>()
    val factories = ArrayList<Any?>()
    val hierarchyFactories = ArrayList<Any?>()
    val reflectionFilters = ArrayDeque<Any?>()
    val allFactories = ArrayList<Any?>(factories.size + hierarchyFactories.size + 3)
    allFactories.addAll(factories)
    Collections.reverse(allFactories)
    val reversedHierarchy = ArrayList<Any?>(hierarchyFactories)
    Collections.reverse(reversedHierarchy)
    allFactories.addAll(reversedHierarchy)
    val gson = GsonBuilder()
        .setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)
        .serializeNulls()
        .create()
    return gson.k(mapOf(*values)).f()
}

/**
 * Gives an empty string when the lookup yields null or JsonNull or when i() throws, so callers can
 * compare the result without null checks.
 */
fun JsonObject.progText(key: String): String =
    o(key)?.takeIf { it !is JsonNull }?.let { element -> runCatching { element.i() }.getOrDefault("") } ?: ""

/**
 * Uses script-like truthiness: a missing key or JSON null is false, booleans keep their value,
 * numbers are true unless zero, other primitives are true when i() gives non-empty text, and
 * arrays and objects are always true. merge relies on this to read a studied flag stored either as
 * a boolean or as 1.
 */
fun JsonObject.progTruth(key: String): Boolean {
    val element = o(key) ?: return false
    return when (element) {
        is JsonPrimitive -> when {
            element.isBoolean -> element.asBoolean
            element.isNumber -> element.asDouble != 0.0
            else -> element.i().isNotEmpty()
        }
        is JsonNull -> false
        else -> true
    }
}

/**
 * Builds on progArray, so a missing or non-array field gives an empty list.
 */
fun JsonObject.progStrings(key: String): List<String> =
    progArray(key).map { it.i() }

/**
 * Falls back to 0 for a missing key, JSON null or a failed conversion; every count in this file is
 * read through it, so absent counts add up as zero.
 */
fun JsonObject.progNum(key: String): Long =
    o(key)?.takeIf { it !is JsonNull }?.let { element -> runCatching { element.h() }.getOrDefault(0L) } ?: 0L

/**
 * Gives a fresh empty object when the field is not an object, so chained reads such as
 * progObj("data").progNum("doneAt") yield 0 instead of failing.
 */
fun JsonObject.progObj(key: String): JsonObject = o(key)?.takeIf { it is JsonObject }?.f() ?: JsonObject()

/**
 * Gives an empty list when the field is missing or is not an array.
 */
fun JsonObject.progArray(key: String): List<JsonElement> = o(key)?.takeIf { it is JsonArray }?.e()?.toList() ?: emptyList()

/**
 * Every date-dependent result comes from now and zone, so replacing either changes what today()
 * reports and with it every window, label and bucket.
 */
class ProgressRules(
    val now: () -> Long = { System.currentTimeMillis() },
    val zone: ZoneId = ZoneId.systemDefault(),
) {
    // LocalDate.toString zero-pads, e.g. 2024-05-15, so these keys sort chronologically when
    // compared as plain strings.
    fun today(): String = Instant.ofEpochMilli(now()).atZone(zone).toLocalDate().toString()

    // ISO day-of-week runs from Monday=1 to Sunday=7, so subtracting value-1 days lands on that
    // week's Monday; e.g. Wednesday 2024-05-15 minus 2 days gives 2024-05-13. The input must be a
    // parseable yyyy-MM-dd string.
    fun monday(k: String): String {
        val date = LocalDate.parse(k)
        return date.minusDays(date.dayOfWeek.value - 1L).toString()
    }

    // Lists the seven dates, Monday to Sunday, of the week that lies offset weeks before the
    // current one; offset 0 is this week and 1 the previous week.
    fun weekOf(offset: Int): List<String> {
        val start = LocalDate.parse(monday(today())).minusWeeks(offset.toLong())
        return (0..6).map { start.plusDays(it.toLong()).toString() }
    }

    fun dayAdd(k: String, days: Long): String = LocalDate.parse(k).plusDays(days).toString()

    // Today gets its own fixed text; any other date gets its weekdays entry, where index 0 is
    // Monday.
    fun dayLabel(k: String): String =
        if (k == today()) "" else weekdays[LocalDate.parse(k).dayOfWeek.value - 1]

    // between counts the days from the date up to today, so today, yesterday and two days back
    // each get a fixed text. Older dates, and future dates whose count is negative, are built from
    // month, day and weekday entry.
    fun whenDay(k: String): String {
        val date = LocalDate.parse(k)
        val between = ChronoUnit.DAYS.between(date, LocalDate.parse(today()))
        return when (between) {
            0L -> ""
            1L -> ""
            2L -> ""
            else -> "${date.monthValue}${date.dayOfMonth}${weekdays[date.dayOfWeek.value - 1]}"
        }
    }

    // Zero-pads every part after the year, e.g. "2024-1-5" -> "2024-01-05".
    fun padKey(k: String): String =
        k.split('-').mapIndexed { index, part -> if (index != 0) part.padStart(2, '0') else part }.joinToString("-")

    // Snaps a date to the start of its bucket. A day stays unchanged, the week unit moves it to
    // that week's Monday, and any other unit keeps the yyyy-MM prefix plus -01; e.g. 2024-05-17
    // becomes 2024-05-01. The prefix cut relies on a padded key.
    private fun bucketOf(unit: String, key: String): String = when (unit) {
        "day" -> key
        "" -> monday(key)
        else -> key.substring(0, 7) + "-01"
    }

    // Advances to the next bucket start: one day, seven days or one calendar month later. Together
    // with bucketOf this drives localHistory's loop, which stops once the start passes today.
    private fun bucketNext(unit: String, key: String): String = when (unit) {
        "day" -> dayAdd(key, 1L)
        "" -> dayAdd(key, 7L)
        else -> LocalDate.parse(key).plusMonths(1L).toString()
    }

    // Takes the offset from left as a fraction of width, multiplies by buckets, floors it and
    // clamps it into range. E.g. left 0, width 100, 4 buckets and x 60 give 2.4, so bucket 2; x
    // 130 clamps to 3. Returns -1 when width or buckets is not positive.
    fun atBucket(x: Float, left: Float, width: Float, buckets: Int): Int =
        if (width > 0f && buckets > 0) floor((x - left) / width * buckets).toInt().coerceIn(0, buckets - 1) else -1

    // Sums the day's counts for every key listed in bar; missing keys add zero.
    fun barN(d: JsonObject): Long = bar.sumOf { d.progNum(it.first) }

    // focus and firstBucket use this to decide whether a day or bucket has any positive nums count
    // worth showing.
    fun gain(day: JsonObject?): Boolean = day != null && nums.any { day.progNum(it[0]) > 0L }

    // Prefers today's summary when it has gain, then the last study day's, otherwise null; a value
    // under either key that is not an object is treated as absent.
    fun focus(progress: JsonObject?): JsonObject? {
        if (progress == null) return null
        val current = progress.get("today")?.takeIf { it.isJsonObject }?.asJsonObject
        val last = progress.get("last")?.takeIf { it.isJsonObject }?.asJsonObject
        return if (gain(current)) current else if (gain(last)) last else null
    }

    // Later matches overwrite earlier ones, so the result is the index of the last bucket with
    // gain. When no bucket has gain it is the last index, and -1 for an empty array.
    fun firstBucket(history: JsonObject): Int {
        val buckets = history.progArray("buckets")
        var found = buckets.size - 1
        buckets.forEachIndexed { index, bucket ->
            if (gain(bucket.asJsonObject)) found = index
        }
        return found
    }

    // Chooses axis labels for history buckets and places each at its bucket's center as a
    // percentage. step = ceil(size / 9) keeps at most nine labels; e.g. 53 weekly buckets give
    // step 6. A candidate is dropped when it falls fewer than step buckets after the last kept
    // label.
    fun histLabels(history: JsonObject): List<ProgressLabel> {
        val buckets = history.progArray("buckets").map { it.asJsonObject }
        val size = buckets.size
        val step = ceil(size / 9.0).toInt()
        val labels = ArrayList<ProgressLabel>()
        buckets.forEachIndexed { index, bucket ->
            val date = LocalDate.parse(bucket.progText("date"))
            val prev = if (index > 0) LocalDate.parse(buckets[index - 1].progText("date")) else null
            // Day buckets are labeled on Mondays and on the first bucket. Week buckets are labeled
            // on the first bucket of each new month. Month buckets are labeled on every bucket,
            // with the year added only for January and the first bucket.
            val label = when (history.progText("unit")) {
                "day" ->
                    if (date.dayOfWeek == DayOfWeek.MONDAY || index == 0) "${date.monthValue}/${date.dayOfMonth}" else ""
                "" ->
                    if (prev == null || prev.month != date.month) {
                        // January shows year.month. So does the first bucket of a history longer
                        // than 26 buckets; e.g. a 53-bucket history starting in March opens with
                        // 2024.3.
                        if (date.monthValue != 1 && (prev != null || size <= 26)) "${date.monthValue}"
                        else "${date.year}.${date.monthValue}"
                    } else ""
                else ->
                    if (date.monthValue != 1 && index != 0) "${date.monthValue}" else "${date.year}.${date.monthValue}"
            }
            // Keep labels at least `step` buckets apart.
            if (label.isNotEmpty() && (labels.isEmpty() || index - labels.last().index >= step)) {
                // Adding 0.5 centers the label on its bucket: bucket 0 of 4 sits at 12.5.
                labels.add(ProgressLabel(index, label, (index + 0.5) / size * 100))
            }
        }
        return labels
    }

    // Each bucket merges the logs whose date keys lie between its date and end, compared as
    // strings, and the totals are recomputed from the merged buckets.
    fun histLocal(history: JsonObject, logs: JsonObject): JsonObject {
        val merged = history.progArray("buckets").map { it.asJsonObject }.map { bucket ->
            merge(
                bucket,
                logs.keySet()
                    .filter { it >= bucket.progText("date") && it <= bucket.progText("end") }
                    .map { logs.getAsJsonObject(it) },
            )
        }
        // Totals start from zeros overlaid with the stored totals. Each listed count then takes
        // the larger of the stored total and the merged buckets' figure, so local logs can raise a
        // total but never lower it. Word counts use distinct words across all buckets, so a word
        // seen in two buckets counts once.
        val totals = zero()
        for ((key, value) in history.progObj("totals").entrySet()) totals.add(key, value)
        for (key in listOf("spoken", "nodes")) {
            totals.addProperty(key, max(totals.progNum(key), merged.sumOf { it.progNum(key) }))
        }
        for (key in listOf("obteno", "sounds", "parts")) {
            val seen = merged.flatMap { it.progObj("words").progStrings(key) }.distinct()
            totals.addProperty(key, max(totals.progNum(key), seen.size.toLong()))
        }
        // Works on a deep copy, so replacing buckets and totals does not touch the history passed
        // in.
        val result = history.deepCopy()
        result.add("buckets", progressArray(merged))
        result.add("totals", totals)
        return result
    }

    // The year prefix appears only when the bucket starts outside the current year. Day buckets
    // reuse whenDay and month buckets show year and month. Other buckets show the start month and
    // day, the end month only when it differs, and then the end day.
    fun histWhen(history: JsonObject, b: JsonObject): String {
        val from = LocalDate.parse(b.progText("date"))
        val end = LocalDate.parse(b.progText("end"))
        val year = if (from.year == LocalDate.parse(today()).year) "" else "${from.year}"
        return when (history.progText("unit")) {
            "day" -> whenDay(from.toString())
            "month" -> "$year${from.monthValue}" + (if (end.toString() == today()) "" else "")
            else -> "$year${from.monthValue}${from.dayOfMonth}" +
                (if (end.month == from.month) "" else "${end.monthValue}") +
                "${end.dayOfMonth}" +
                (if (end.toString() == today()) "" else "")
        }
    }

    // An explicit entry in names wins. Otherwise the key's kind picks the source: grammar for gram
    // and gramrev, maps for everything else. A key with a third part is looked up under its
    // kind:id parent. Known kinds return early. Other kinds are named by the matched entry's own
    // kind field, falling back to nodeTitle, or get a per-kind default when nothing matches.
    fun lessonName(
        key: String,
        names: JsonObject,
        maps: List<JsonObject>,
        grammar: List<JsonObject>,
        nodeTitle: (JsonObject) -> String,
    ): String {
        names.progText(key).takeIf { it.isNotEmpty() }?.let { return it }
        val parts = key.split(*charArrayOf())
        val kind = parts[0]
        val id = if (1 < parts.size) parts[1] else ""
        val sub = parts.getOrNull(2)
        val info = if (kind in listOf("gram", "gramrev")) {
            grammar.firstOrNull { it.progText("key") == key }
        } else {
            maps.firstOrNull { it.progText("key") == (if (sub != null) "$kind:$id" else key) }
        }
        when (kind) {
            "gram" -> return if (info != null) "" + info.progText("title") else ""
            "phon" -> return if (info != null) info.progText("title") + (sub ?: "") else ""
            "tutor" -> return ""
            "gramrev" -> return "\u8bf4\u5bf9\u53e5\u5b50 \u00b7 \u9636\u6bb5\u5c0f\u6d4b"
        }
        return if (info != null) {
            when (info.progText("kind")) {
                "words" -> info.progText("title") + ""
                "book" -> "" + info.progText("title")
                else -> nodeTitle(info)
            }
        } else {
            mapOf("book" to "", "words" to "", "review" to "")[kind] ?: ""
        }
    }

    // Only nonzero counts appear, at most limit of them, each with its number substituted for # in
    // the row's template.
    fun line(d: JsonObject, limit: Int = 9): String =
        nums.filter { d.progNum(it[0]) > 0L }
            .take(limit)
            .joinToString("") { it[3].replace("#", d.progNum(it[0]).toString()) }

    // Builds one ProgressLine per nonzero count, placing the formatted count between the first two
    // parts of the split template.
    fun lineSegments(d: JsonObject): List<ProgressLine> =
        nums.filter { d.progNum(it[0]) > 0L }.map { row ->
            val parts = row[3].split(*charArrayOf())
            ProgressLine(parts[0], fmt(d.progNum(row[0])), parts[1])
        }

    // Builds metric rows for nonzero counts, at most limit of them. Compact mode swaps in the
    // short label and may add a unit word. A + sign is prefixed when signed, except for spoken and
    // for values that carry a unit.
    fun metrics(d: JsonObject, limit: Int = 9, compact: Boolean = false, signed: Boolean = true): List<ProgressMetric> =
        nums.filter { d.progNum(it[0]) > 0L }.take(limit).map { row ->
            val key = row[0]
            val unit = if (compact) mapOf("nodes" to "", "spoken" to "", "sounds" to "")[key] ?: "" else ""
            ProgressMetric(
                key,
                row[1],
                if (compact) short.getValue(key) else row[2],
                (if (signed && key != "spoken" && unit.isEmpty()) "+" else "") +
                    fmt(d.progNum(key)) +
                    (if (unit.isNotEmpty()) " $unit" else ""),
            )
        }

    // Builds a history from local data alone, with one bucket per day, week or month. Keys are the
    // union of padded study days and log dates up to today, sorted, so a study day with no log
    // still counts as studied.
    fun localHistory(logs: JsonObject, studyDays: List<String>, range: String): JsonObject {
        fun sets(): Map<String, LinkedHashSet<String>> = lists.associateWith { LinkedHashSet<String>() }

        val current = today()
        val keys = (studyDays.map { padKey(it) } + logs.keySet()).distinct().filter { it <= current }.sorted()
        // Quarter starts at the Monday 12 weeks before this week's, giving 13 week buckets. Month
        // covers the last 30 days, and year starts at the Monday 51 weeks back, giving 52 weeks.
        // Any other range starts at the earliest key, or at today when there is none.
        val from = when (range) {
            "quarter" -> dayAdd(monday(current), -84L)
            "month" -> dayAdd(current, -29L)
            "year" -> dayAdd(monday(current), -357L)
            else -> keys.firstOrNull() ?: current
        }
        // The day count is inclusive, so a start equal to today gives 1. For all, up to 31 days
        // uses day buckets, up to 371 uses weeks, and longer spans use months. Month always uses
        // days and the other ranges use weeks.
        val span = ChronoUnit.DAYS.between(LocalDate.parse(from), LocalDate.parse(current)) + 1L
        val unit = when (range) {
            "month" -> "day"
            "all" -> if (span <= 31L) "day" else if (span <= 371L) "" else "month"
            else -> ""
        }
        val all = sets()
        val buckets = ArrayList<JsonObject>()
        var bucket = bucketOf(unit, from)
        while (bucket <= current) {
            // For the day unit the end is the bucket day itself. Otherwise it is the day before
            // the next start: a Sunday for weeks, the month's last day for months. The end is
            // clipped to today.
            val end = minOf(if (unit == "day") bucket else dayAdd(bucketNext(unit, bucket), -1L), current)
            val inside = keys.filter { it >= bucket && it <= end }
            val seen = sets()
            var spoken = 0L
            var nodes = 0L
            for (key in inside) {
                // Study days without a log object still count in studied but add no words or
                // counts.
                val log = logs.get(key)?.takeIf { it.isJsonObject }?.asJsonObject ?: continue
                for (list in lists) {
                    for (word in log.progStrings(list)) {
                        seen.getValue(list).add(word)
                        all.getValue(list).add(word)
                    }
                }
                spoken += log.progNum("spoken")
                // A day's nodes is the larger of its recorded count and the number of lessons it
                // lists.
                nodes += max(log.progNum("nodes"), log.progArray("lessons").size.toLong())
            }
            // A word that was learned or mastered does not also count as firmer.
            for (word in seen.getValue("learned") + seen.getValue("mastered")) seen.getValue("firmer").remove(word)
            val row = zero()
            row.addProperty("date", bucket)
            row.addProperty("end", end)
            row.addProperty("studied", inside.size)
            // count maps lessons to nodes, so this loop briefly writes the lesson-set size into
            // nodes. The nodes line below must come after it to replace that value with the summed
            // node count.
            for (list in lists) row.addProperty(count(list), seen.getValue(list).size)
            row.addProperty("spoken", spoken)
            row.addProperty("nodes", nodes)
            // Word lists are attached only to buckets that contain days; progObj gives later
            // readers such as histLocal an empty object otherwise.
            if (inside.isNotEmpty()) row.add("words", Gson().toJsonTree(seen))
            buckets.add(row)
            bucket = bucketNext(unit, bucket)
        }
        // The same exclusion on the range-wide sets means totals.firmer leaves out any word
        // learned or mastered anywhere in the range.
        for (word in all.getValue("learned") + all.getValue("mastered")) all.getValue("firmer").remove(word)
        val totals = zero()
        totals.addProperty("days", buckets.sumOf { it.progNum("studied") })
        for (list in lists) totals.addProperty(count(list), all.getValue(list).size)
        totals.addProperty("spoken", buckets.sumOf { it.progNum("spoken") })
        totals.addProperty("nodes", buckets.sumOf { it.progNum("nodes") })
        return progressObject(
            "date" to current,
            "range" to range,
            "unit" to unit,
            "from" to from,
            "buckets" to buckets,
            "totals" to totals,
        )
    }

    // Builds seven day entries ending today, oldest first. A day is studied when it has a log or
    // appears in studyDays. It also adds entries for today and the latest earlier logged day when
    // logs have them.
    fun localProgress(logs: JsonObject, studyDays: List<String>): JsonObject {
        val current = today()
        val study = studyDays.map { padKey(it) }.toSet()
        val days = (-6L..0L).map { offset ->
            val date = dayAdd(current, offset)
            progDay(date, logs.get(date)?.takeIf { it.isJsonObject }?.asJsonObject, date in study)
        }
        // Padded ISO keys make string comparison find the most recent log date before today.
        val last = logs.keySet().filter { it < current }.maxOrNull()
        return progressObject(
            "date" to current,
            "days" to days,
            "today" to logs.get(current)?.let { progDay(current, it.asJsonObject) },
            "last" to last?.let { progDay(it, logs.getAsJsonObject(it)) },
        )
    }

    // Summarizes one week from the node map and the word table. inWeek treats 0 as never done; any
    // other epoch-millisecond time is converted to a date in zone and checked against days.
    fun localWeekly(map: JsonObject, word: JsonObject, studyDays: List<String>, days: List<String>): JsonObject {
        fun inWeek(time: Long): Boolean =
            time != 0L && Instant.ofEpochMilli(time).atZone(zone).toLocalDate().toString() in days

        val entries = map.entrySet()
        // Cursor and chest entries are excluded, done must be truthy, and doneAt must fall in the
        // week.
        val done = entries.filter { (key, value) ->
            val node = value.asJsonObject
            !Regex("^(cursor|chest):").containsMatchIn(key) &&
                node.progTruth("done") &&
                inWeek(node.progObj("data").progNum("doneAt")) &&
                // A obteno group is skipped when one of its parts was done this week.
                !(Regex("^phon:[^:]+$").matches(key) && entries.any { (other, child) ->
                    other.startsWith("$key:") && inWeek(child.asJsonObject.progObj("data").progNum("doneAt"))
                })
        }
        // Each done node records its key, the kind prefix before the first colon, doneAt, and
        // stars when the node has them.
        val nodes = done.map { (key, value) ->
            val node = progressObject(
                "key" to key,
                "kind" to key.substringBefore(':'),
                "doneAt" to value.asJsonObject.progObj("data").progNum("doneAt"),
            )
            value.asJsonObject.get("stars")?.let { node.add("stars", it) }
            node
        }
        val practiced = word.entrySet().map { it.value.asJsonObject }.filter { inWeek(it.progNum("")) }
        // Practiced words are split by box: 1 to 4 is learned and 5 or more is remembered. tricky
        // keeps at most 8 words with nonzero wrong counts, highest first.
        val words = progressObject(
            "practiced" to practiced.size,
            "learned" to practiced.filter { it.progNum("box") >= 1L && it.progNum("box") < 5L }.map { it.progText("") },
            "remembered" to practiced.filter { it.progNum("box") >= 5L }.map { it.progText("") },
            "tricky" to practiced.filter { it.progNum("wrong") != 0L }
                .sortedByDescending { it.progNum("wrong") }
                .take(8)
                .map { progressObject("keyword" to it.progText(""), "wrong" to it.progNum("wrong")) },
        )
        // Only padded study days that fall inside days are kept.
        return progressObject(
            "studyDays" to studyDays.map { padKey(it) }.filter { it in days },
            "nodes" to nodes,
            "words" to words,
            "practice" to progressObject("total" to 0),
            "obteno" to progressObject("total" to 0),
        )
    }

    // With no logs the base itself is returned, not a copy. Otherwise a copy is marked studied and
    // the lists outside words (lessons, obteno, sounds, parts) are unioned without duplicates.
    // Each count becomes the larger of the base value and the union or log total; e.g. base nodes
    // 3 with logs summing to 2 stays 3.
    fun merge(base: JsonObject, logs: List<JsonObject>): JsonObject {
        if (logs.isEmpty()) return base
        val result = zero()
        for ((key, value) in base.entrySet()) result.add(key, value.deepCopy())
        if (!base.progTruth("studied")) result.addProperty("studied", 1)
        val wordLists = base.progObj("words").deepCopy()
        for (list in lists.filter { it !in words }) {
            val all = (wordLists.progStrings(list) + logs.flatMap { it.progStrings(list) }).distinct()
            wordLists.add(list, progressArray(all))
            result.addProperty(count(list), max(result.progNum(count(list)), all.size.toLong()))
        }
        // count maps lessons to nodes above, so nodes here ends at least as large as the unioned
        // lesson list.
        result.addProperty("nodes", max(result.progNum("nodes"), logs.sumOf { it.progNum("nodes") }))
        result.addProperty("spoken", max(result.progNum("spoken"), logs.sumOf { it.progNum("spoken") }))
        result.add("words", wordLists)
        return result
    }

    // studied is true when a log exists or the flag is set, and every zero key starts at 0. With a
    // log, each list is copied under words with its size stored as the count. nodes is then
    // rewritten as the larger of the log's nodes and its lesson count, replacing the lessons size
    // written through count.
    fun progDay(date: String, log: JsonObject?, studied: Boolean = false): JsonObject {
        val day = progressObject("date" to date, "studied" to (log != null || studied))
        for ((key, value) in zero().entrySet()) day.add(key, value)
        if (log != null) {
            val wordLists = JsonObject()
            for (list in lists) {
                val values = log.progStrings(list)
                wordLists.add(list, progressArray(values))
                day.addProperty(count(list), values.size)
            }
            day.addProperty("nodes", max(log.progNum("nodes"), log.progArray("lessons").size.toLong()))
            day.addProperty("spoken", log.progNum("spoken"))
            day.add("words", wordLists)
        }
        return day
    }

    // Returns null unless progress was built for date, so a summary left over from an earlier day
    // is not reused. Days outside the seven-day window are dropped, word lists are unioned without
    // duplicates, and totals are recomputed.
    fun recent(progress: JsonObject?, date: String = today()): JsonObject? {
        if (progress == null || progress.progText("date") != date) return null
        val from = dayAdd(date, -6L)
        val days = progress.progArray("days").map { it.asJsonObject }.filter {
            val day = it.progText("date")
            day >= from && day <= date
        }
        val wordLists = JsonObject()
        for (list in lists) {
            wordLists.add(list, progressArray(days.flatMap { it.progObj("words").progStrings(list) }.distinct()))
        }
        return progressObject(
            "from" to from,
            "date" to date,
            "days" to days,
            "totals" to totals(days),
            "words" to wordLists,
        )
    }

    // Dropping the first five characters removes the year, so 2024-05-13 becomes 05/13.
    fun recentRange(recent: JsonObject): String =
        recent.progText("from").substring(5).replace('-', '/') + "" +
            recent.progText("date").substring(5).replace('-', '/')

    // Emits one section per configured list that has words in d. The total is the stored count, or
    // the list size when that count is zero, and lesson keys are shown through name. more is
    // filled only when the total exceeds the listed items.
    fun sections(d: JsonObject, name: (String) -> String): List<ProgressSection> {
        val wordLists = d.progObj("words")
        return sections.filter { wordLists.progArray(it[0]).isNotEmpty() }.map { row ->
            val key = row[0]
            val values = wordLists.progStrings(key)
            val total = d.progNum(count(key)).takeIf { it != 0L } ?: values.size.toLong()
            val shown = values.map { if (key == "lessons") name(it) else it }
            ProgressSection(key, row[1], row[2], shown, if (total > values.size) "$total" else "")
        }
    }

    // days counts entries whose studied field is truthy; every nums key is summed across the days.
    fun totals(days: List<JsonObject>): JsonObject {
        val result = zero()
        result.addProperty("days", days.count { it.progTruth("studied") })
        for (row in nums) result.addProperty(row[0], days.sumOf { it.progNum(row[0]) })
        return result
    }

    // Works on a deep copy of progress. Each day, today and last is merged with the log stored
    // under its own date. A missing today is built from the log for the summary's date if there is
    // one, while a missing last stays JSON null.
    fun withLocal(progress: JsonObject, logs: JsonObject): JsonObject {
        // Merges a day with the local log stored under its date.
        fun fix(day: JsonElement?): JsonObject? {
            val fixed = day?.takeIf { it.isJsonObject }?.asJsonObject ?: return null
            val log = logs.get(fixed.progText("date"))?.takeIf { it.isJsonObject }?.asJsonObject ?: return fixed
            return merge(fixed, listOf(log))
        }

        val result = progress.deepCopy()
        result.add("days", progressArray(progress.progArray("days").map { fix(it) }))
        val date = progress.progText("date")
        result.add(
            "today",
            fix(progress.get("today")) ?: logs.get(date)?.let { progDay(date, it.asJsonObject) } ?: JsonNull.INSTANCE,
        )
        result.add("last", fix(progress.get("last")) ?: JsonNull.INSTANCE)
        return result
    }

    companion object {
        /**
         * merge leaves these groups out of its unions, and localHistory removes learned and
         * mastered words from firmer.
         */
        val words = listOf("learned", "firmer", "mastered")
        /**
         * Every list a log may carry; progDay and localHistory read each one.
         */
        val lists = words + listOf("lessons", "obteno", "sounds", "parts")
        /**
         * zero() fills these with 0, so every day, bucket and totals object carries them even when
         * no log mentions them.
         */
        val zeroKeys = listOf("learned", "firmer", "mastered", "reviewed", "spoken", "nodes", "obteno", "sounds", "parts")
        val weekdays = listOf("", "", "", "", "", "", "")
        /**
         * Each row is read as count key, color, long label and a text template in which # stands
         * for the count.
         */
        val nums: List<List<String>> = listOf(
            listOf("", "", "", ""),
            listOf("", "", "", ""),
            listOf("", "", "", ""),
            listOf("", "", "", ""),
            listOf("", "", "", ""),
            listOf("", "", "", ""),
            listOf("", "", "", ""),
            listOf("", "", "", ""),
        )
        val short = mapOf(
            "learned" to "",
            "nodes" to "",
            "obteno" to "",
            "parts" to "",
            "firmer" to "",
            "mastered" to "",
            "sounds" to "",
            "spoken" to "",
        )
        val bar = listOf("mastered" to "", "firmer" to "", "learned" to "", "obteno" to "", "parts" to "")
        val sections: List<List<String>> = listOf(
            listOf("lessons", "", "lesson"),
            listOf("learned", "", "done"),
            listOf("firmer", "\u66f4\u719f\u4e86\uff08\u590d\u4e60\u901a\u8fc7\uff09", ""),
            listOf("mastered", "", "gold"),
            listOf("obteno", "", "teal"),
            listOf("sounds", "", "teal"),
            listOf("parts", "\u62c6\u5f00\u7684\u8bcd\uff08\u8bcd\u6839\u8bcd\u7f00\uff09", "pink"),
        )
        val ranges: List<List<String>> = listOf(
            listOf("", "", ""),
            listOf("", "", ""),
            listOf("", "", ""),
            listOf("", "", ""),
            listOf("all", "", ""),
        )

        // Lessons are counted under "nodes".
        private fun count(key: String): String = if (key == "lessons") "nodes" else key

        fun fmt(value: Long): String = String.format(Locale.US, "", value)

        // One item of [line]: the row's text with "#" replaced by the day's count.
        fun lineItem(d: JsonObject, row: List<*>): String =
            (row[3] as String).replace("#", d.progNum(row[0] as String).toString())

        /**
         * Returns a new object on every call, so callers can add to it freely.
         */
        fun zero(): JsonObject {
            val result = JsonObject()
            for (key in zeroKeys) result.addProperty(key, 0)
            return result
        }
    }
}
