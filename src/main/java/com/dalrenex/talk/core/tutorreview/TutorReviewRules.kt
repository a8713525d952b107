/*
 * Chooses which after-class tutor review to offer, formats its list row and button label, places
 * the tutor row among the home rows, and turns a class's review data into a recap and sentence
 * drills. parse builds each TutorClass from JSON, and task sends obteno-kind classes through
 * obteno and filters the rest by status before picking one. Days are compared as local dates in
 * the given zone. An ISO time that cannot be parsed counts as epoch 0.
 */
package com.dalrenex.talk.core.tutorreview

import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.dalrenex.talk.core.Reading
import com.dalrenex.talk.core.arrayObjects
import com.dalrenex.talk.core.nullableString
import com.dalrenex.talk.core.obj
import com.dalrenex.talk.core.obteno.PhonUnit
import com.dalrenex.talk.core.obteno.Obteno
import com.dalrenex.talk.core.ProgressRecord
import com.dalrenex.talk.core.string
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import kotlin.math.min

object TutorReviewRules {
    const val opening = "我们把上一节外教课学过的单词和句子再练一练。"
    const val tickMs: Long = 30_000
    const val retryMs: Long = 30_000
    const val freshMs: Long = 120_000

    fun task(classes: List<TutorClass>, units: List<PhonUnit>, progress: Map<String, ProgressRecord>, legacy: Map<String, Int> = emptyMap(), now: Long, zone: ZoneId = ZoneId.systemDefault()): TutorTask? {
        // Classes whose status is neither ready nor pending are dropped, unless their kind is
        // obteno.
        val tasks = classes.mapNotNull { cls ->
            if (cls.kind == "obteno") obteno(cls, units, progress, legacy, now, zone)
            else if (cls.status !in listOf("ready", "pending")) null
            else {
                val rec = progress["tutor:${cls.recordId}"]
                val pending = cls.status == "pending"
                val done = rec?.done == true
                // The today flag needs a done record whose lastAt falls on the same local day as
                // now. A missing lastAt reads as 0, which never matches a current day.
                TutorTask(cls, true, pending, done, rec != null && rec.done && date(rec.data?.get("lastAt")?.asLong ?: 0L, zone) == date(now, zone))
            }
        }
        // Picks by priority: first unfinished ready task, then first pending, then first finished
        // today, else null. For [done-yesterday, pending, ready] the ready one wins.
        return tasks.firstOrNull { !it.done && !it.pending } ?: tasks.firstOrNull { it.pending } ?: tasks.firstOrNull { it.today }
    }

    fun obteno(c: TutorClass, units: List<PhonUnit>, progress: Map<String, ProgressRecord>, legacy: Map<String, Int> = emptyMap(), now: Long, zone: ZoneId = ZoneId.systemDefault()): TutorTask? {
        // Returns null when the class names a unit not in the list.
        val unit = units.firstOrNull { it.id == c.unitId } ?: return null
        // Review units use lesson 0, which reads the unit-level record instead of a lesson record.
        val lesson = if (unit.review) 0 else (c.classLesson ?: Obteno.nextLesson(unit, progress, legacy))
        // A lesson that is not open yet is shown as the next open one; progress is still read for the class's own lesson
        val next = if (lesson != 0 && !Obteno.lessonOpen(unit, lesson, progress, legacy)) Obteno.nextLesson(unit, progress, legacy) else lesson
        val rec = progress[if (lesson == 0) Obteno.key(unit.id) else Obteno.lessonKey(unit.id, lesson)]
        // Prefers a non-zero lastDoneAt, then doneAt, else 0.
        val at = rec?.data?.get("lastDoneAt")?.asLong?.takeIf { it != 0L } ?: rec?.data?.get("doneAt")?.asLong ?: 0L
        // Completion counts only if it happened at or after the class start. An unparseable
        // startsAt gives 0, so any completion counts.
        val after = rec?.done == true && at >= millis(c.startsAt)
        // Marks the task learned when the shown lesson is done, or the whole unit when that lesson
        // is 0.
        return TutorTask(c, false, false, after, after && date(at, zone) == date(now, zone), if (next != 0) Obteno.lessonDone(unit, next, progress, legacy) else Obteno.unitDone(unit, progress, legacy), unit, next, lesson)
    }

    fun item(t: TutorTask, now: Long): TutorItem {
        val who = if (t.cls.teacherName.isEmpty()) "" else " ${t.cls.teacherName} 老师"
        val sub = if (t.lesson) {
            if (t.pending) {
                if (t.cls.preparationStage == "audio") "复习语音准备中，系统每半小时更新" else "课后反馈生成中，系统每半小时检查更新"
            } else "${day(t.cls.startsAt, now)}${who}的外教课 · ${(t.cls.review?.words ?: emptyList()).take(3).joinToString("、") { it.en }}…"
        } else "${t.unit?.title}${if (t.lessonNo != 0) " · 第 ${t.lessonNo} 课「${listOf("学", "练", "读")[t.lessonNo - 1]}」" else ""} · ${day(t.cls.startsAt, now)}${who}的外教课"
        // Done takes precedence over pending, which takes precedence over learned.
        return TutorItem(title(t.cls), sub, if (t.done) "✓ 学完" else if (t.pending) "稍后" else if (t.learned) "再练一遍" else "开始")
    }

    fun swap(rows: List<Pair<String, Int>>, task: TutorTask?, copy: Boolean = false): List<Pair<String, Int>> {
        if (task == null) return rows
        // Worked example: rows [a, obteno, b] with an obteno task gives own 1 and out [a, b].
        // Insertion at index 1 yields [a, tutor, b]. A lesson task keeps the rows unchanged and
        // goes to index 0, or to index 1 with copy, clamped to the list size.
        val own = if (task.lesson) -1 else rows.indexOfFirst { it.first == "obteno" }
        val out = if (task.lesson) rows.toMutableList() else rows.filter { it.first != "obteno" }.toMutableList()
        // The tutor row takes the obteno row's place or the top; with copy it stays below the first row
        out.add(min(out.size, maxOf(if (own >= 0) own else 0, if (copy) 1 else 0)), "tutor" to 1)
        return out
    }

    /**
     * said joins the display paragraphs. spoken interleaves Chinese prompts (flag true) with each
     * English word or sentence (flag false), in the same order.
     */
    fun recap(rv: TutorReview): TutorRecap {
        val said = mutableListOf<String>()
        val spoken = mutableListOf<TutorPhrase>()
        if (rv.words.isNotEmpty()) {
            said += "今天我们复习了这些单词：${rv.words.joinToString("、") { it.en }}。"
            spoken += TutorPhrase("今天我们复习了这些单词。", true)
            rv.words.forEach { spoken += TutorPhrase(it.en, false) }
        }
        if (rv.sentences.isNotEmpty()) {
            said += "还复习了这些句子：\n${rv.sentences.joinToString("\n") { it.en }}"
            spoken += TutorPhrase("还复习了这些句子。", true)
            rv.sentences.forEach { spoken += TutorPhrase(it.en, false) }
        }
        said += "今天的外教课复习完成啦！"
        spoken += TutorPhrase("今天的外教课复习完成啦！", true)
        return TutorRecap(said.joinToString("\n\n"), spoken)
    }

    // Up to three distinct sentences of 2 to 8 words without digits
    fun orderSentences(rv: TutorReview): List<TutorWord> {
        val seen = linkedSetOf<String>()
        // Sentences come before point examples. Duplicates are detected after Reading.normalize,
        // and the limit of three applies after filtering.
        return (rv.sentences + rv.points.map { it.example }).mapNotNull {
            val words = it.en.trim().split(Regex("\\s+"))
            if (words.size !in 2..8 || Regex("\\d").containsMatchIn(it.en) || !seen.add(Reading.normalize(it.en))) null else it
        }.take(3)
    }

    val fillChinese: List<String> = listOf("苹果", "学校", "跑步", "快乐的", "朋友", "房子")

    fun day(iso: String, now: Long, zone: ZoneId = ZoneId.systemDefault()): String = date(millis(iso), zone).let {
        val today = date(now, zone)
        when {
            it == today -> "今天"
            it == today.minusDays(1) -> "昨天"
            else -> "${it.monthValue}月${it.dayOfMonth}日"
        }
    }

    /**
     * Returns the first word whose English appears in the text, ignoring case, or an empty string.
     */
    fun mark(text: String, words: List<TutorWord>): String =
        words.firstOrNull { text.contains(it.en, ignoreCase = true) }?.en.orEmpty()

    fun title(c: TutorClass): String = if (c.teacherName.trim().isEmpty()) "外教课后复习" else "${c.teacherName.trim()}的课后复习"

    fun parse(c: JsonObject): TutorClass {
        val review = obj(c, "review")?.let { r ->
            TutorReview(arrayObjects(r, "words").map { TutorWord(string(it, "en"), string(it, "zh")) },
                arrayObjects(r, "sentences").map { TutorWord(string(it, "en"), string(it, "zh")) },
                arrayObjects(r, "points").map { TutorPoint(string(it, "title"), string(it, "zh"), TutorWord(string(obj(it, "example")!!, "en"), string(obj(it, "example")!!, "zh"))) })
        }
        // Only string-valued audio entries are kept. classLesson becomes null when absent or JSON
        // null.
        return TutorClass(string(c, "recordId"), string(c, "teacherName"), string(c, "startsAt"), string(c, "kind"), string(c, "status"), string(c, "preparationStage"), review,
            obj(c, "audio")?.entrySet()?.filter { (it.value as? JsonPrimitive)?.isString == true }?.associate { it.key to it.value.asString }.orEmpty(),
            obj(c, "obteno")?.let { nullableString(it, "unitId") }, obj(c, "obteno")?.get("classLesson")?.takeUnless { it is JsonNull }?.asInt)
    }

    /**
     * Returns 0 instead of throwing when the text is not an ISO instant.
     */
    private fun millis(value: String): Long = runCatching { Instant.parse(value).toEpochMilli() }.getOrDefault(0)
    private fun date(value: Long, zone: ZoneId): LocalDate = Instant.ofEpochMilli(value).atZone(zone).toLocalDate()
}
