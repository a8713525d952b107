/*
 * Drives one grammar node as a suspendable conversation with a GrammarHost. start runs either a
 * fixed lesson sequence or a shuffled review quiz, then sends a scored GrammarReport through
 * host.completed. Every host call goes through step, which checks before and after that the
 * generation counter, the host's account revision and the ended flag still match. A close or an
 * account change therefore turns pending work into a CancellationException, which start swallows.
 * quiz and order keep the asked and right tallies and record whether the answer was revealed, and
 * after uses that flag to phrase the next spoken reply.
 */
package com.dalrenex.talk.core.grammar

import com.dalrenex.talk.core.Reading
import com.dalrenex.talk.core.arrayObjects
import com.dalrenex.talk.core.boolean
import com.dalrenex.talk.core.int
import com.dalrenex.talk.core.nullableString
import com.dalrenex.talk.core.obj
import com.dalrenex.talk.core.string
import com.google.gson.Gson
import com.google.gson.JsonObject
import java.util.concurrent.CancellationException
import kotlin.math.floor
import kotlin.math.max

class GrammarSession(private val host: GrammarHost, private val node: GrammarNode) {
    private val gson = Gson()
    /**
     * Captured once at construction; any later change of the host's account revision makes alive
     * false and makes start return early.
     */
    private val owner = host.accountRevision
    // Bumped on close so that steps still in flight see they are stale.
    private var generation = 0L
    /**
     * Set once and never cleared, so an instance can start only once, even after running goes back
     * to false.
     */
    private var launched = false
    private var running = false
    /**
     * Becomes true after the opening line is spoken; close uses it to decide whether to report an
     * unfinished attempt.
     */
    private var started = false
    private var ended = false
    /**
     * Set just before host.completed, so a close that arrives during completion does not also
     * report host.attempted.
     */
    private var finishing = false
    private var asked = 0
    private var right = 0
    /**
     * Holds whether the most recent quiz or order outcome was revealed; after reads it.
     */
    private var shown = false
    /**
     * May hold the same title twice, because in a review the lessons at rows 1 and 3 each get two
     * questions.
     */
    private val missed = mutableListOf<String>()
    private var startAt = 0L

    private fun alive(l: Long) = l == generation && owner == host.accountRevision && !ended
    private fun check(l: Long) { if (!alive(l)) throw CancellationException("cancelled") }
    // Runs one host call, cancelling if the session went stale before or during it.
    private suspend fun <T> step(l: Long, block: suspend () -> T): T { check(l); val value = block(); check(l); return value }
    private fun strings(r: JsonObject, key: String) = r.getAsJsonArray(key).map { it.asString }
    // Fisher-Yates shuffle driven by the host's random source.
    private fun <T> shuffled(list: List<T>): List<T> {
        val values = list.toMutableList()
        for (index in values.lastIndex downTo 1) {
            // If host.random returns values in [0,1), pick lies in 0..index; for example 0.5 with
            // index 3 gives floor(2.0) = 2.
            val pick = floor(host.random() * (index + 1)).toInt()
            val value = values[index]
            values[index] = values[pick]
            values[pick] = value
        }
        return values
    }
    private fun spec(vararg pairs: Pair<String, Any?>): JsonObject {
        val result = JsonObject()
        // Gson turns each value into a JsonElement; a null value becomes JsonNull.
        pairs.forEach { (key, value) -> result.add(key, gson.toJsonTree(value)) }
        return result
    }

    suspend fun start() {
        if (running || launched || ended || owner != host.accountRevision) return
        launched = true
        running = true
        startAt = host.now()
        // Captured so that a later close, which increments generation, makes alive(current) false
        // for this run.
        val current = generation
        try {
            if (node.review) review(current) else lesson(current)
            // Skips finish if a close landed during the last step of the content.
            check(current)
            finish(current)
        } catch (cancelled: CancellationException) {
            // Closed or superseded; nothing to report.
        } catch (error: Exception) {
            // Errors from a stale session are dropped rather than reported.
            if (alive(current)) host.failed(error)
        } finally {
            running = false
        }
    }

    suspend fun close() {
        if (ended) return
        // Generation is bumped before stop, so any step that resumes afterwards sees itself as
        // stale.
        generation += 1; host.stop()
        if (started && !finishing && owner == host.accountRevision) { started = false; host.attempted(node.key) }
        ended = true
    }

    private suspend fun lesson(current: Long) {
        // Requires node.lesson, at least three entries in qs and a speak object; otherwise the
        // exception reaches start's generic handler and host.failed.
        val l = node.lesson!!
        val ex = l.arrayObjects("ex")
        val qs = l.arrayObjects("qs")
        val find = qs[0]; val choose = qs[1]; val pick = qs[2]; val speak = l.obj("speak")!!
        // Seven labels; next increments done and reports done out of 7 with the label of the step
        // just finished.
        val steps = listOf("找一找", "学一学", "选一选", "排一排", "挑一挑", "读一读", "说一说")
        var done = 0
        fun next() { done += 1; host.progress(done, steps.size, steps[done - 1]) }
        // answer is an index into options; with options ["is","are"] and answer 1 the word is
        // "are", and the stem "They ___ here" becomes "They are here".
        val fillWord = strings(find, "options")[find.int("answer")]
        val fillSentence = find.string("stem").replace("___", fillWord)
        val pickEnd = strings(pick, "options")[pick.int("answer")]
        host.warm(GrammarRules.lessonPhrases(l))
        host.system("${if (l.string("kind") == "phrase") "搭配" else "句型"} · ${l.string("title")} · ${l.string("zh")}")

        say(current, l.string("hook")); next(); started = true
        val first = step(current) { host.sentence(ex[0], false) }
        val check = GrammarRules.noticeQuestion(l); val notice = l.obj("notice")!!
        // The notice question has no "test" key, so it counts toward asked and right.
        quiz(current, spec("options" to check.options, "optionLabels" to check.optionLabels, "answer" to check.answer, "answerLabel" to check.answerLabel, "badge" to "找一找", "prompt" to notice.string("q"), "tap" to true, "hint" to notice.string("hint"), "whyOf" to JsonObject(), "explain" to "是 ${Reading.normalize(check.answerLabel)}"))
        host.markSentence(first); say(current, after(notice.string("right"))); next()
        // The rule card is shown once, right after the first teaching sentence.
        strings(l, "teach").forEachIndexed { index, sentence -> say(current, sentence); if (index == 0) host.rule(l, false) }
        ex.drop(1).forEach { sentence -> step(current) { host.sentence(sentence, true) } }; next()
        quiz(current, chooseSpec(find, "选一选")); host.got(fillSentence, find.nullableString("zh")); say(current, after(find.string("right")), fillSentence); next()
        order(current, choose); host.got(choose.string("answer"), choose.nullableString("zh")); say(current, after(choose.string("right")), choose.string("answer")); next()
        quiz(current, pickSpec(pick, "挑一挑")); host.got(pickEnd); say(current, after(pick.string("right")), pickEnd); next()
        say(current, "我们来大声读一读这句，按住下面的按钮一起读。")
        read(current, "gram:${l.string("code")}:read", ex[0].string("s"), ex[0].string("hl"))
        next()

        // "test" marks this prompt as practice, so quiz leaves asked and right unchanged; answer
        // is sent as JSON null.
        val test = spec("badge" to "说一说", "prompt" to speak.string("prompt"), "q" to speak.string("frame"), "test" to true, "options" to strings(speak, "fills"), "answer" to null)
        val oral = quiz(current, test)
        // Falls back to the first fill when nothing, or an empty string, was selected.
        val word = oral.selected?.takeIf { it.isNotEmpty() } ?: strings(speak, "fills").first()
        read(current, "gram:${l.string("code")}:say", speak.string("frame").replace("___", word), GrammarRules.speakingTarget(l, word))
        say(current, speak.string("right")); host.rule(l, true); say(current, "记住：${l.string("rule")}")
    }

    private suspend fun review(current: Long) {
        // Even-indexed lessons contribute qs[0] and odd-indexed ones qs[2]; with four lessons, 0
        // and 2 give qs[0] while 1 and 3 give qs[2].
        val questions = node.from.mapIndexed { index, item -> item to item.arrayObjects("qs")[if (index % 2 == 1) 2 else 0] }.toMutableList()
        // Rows 1 and 3, where they exist, also add qs[1], so four lessons yield six questions
        // before shuffling.
        listOf(1, 3).forEach { row -> node.from.getOrNull(row)?.let { questions.add(it to it.arrayObjects("qs")[1]) } }
        val plan = shuffled(questions)
        host.system("阶段小测 · ${node.from.joinToString(" / ") { it.string("title") }}")
        say(current, GrammarRules.quizOpening(node.from.size)); started = true
        plan.forEachIndexed { index, entry ->
            val lesson = entry.first; val q = entry.second
            host.progress(index + 1, plan.size, lesson.string("title"))
            // Any type other than "order" or "choose" is handled as a pick question.
            val result: Pair<GrammarOutcome, String> = when (q.string("type")) {
                "order" -> order(current, q) to q.string("answer")
                "choose" -> { val word = strings(q, "options")[q.int("answer")]; quiz(current, chooseSpec(q, lesson.string("title"))) to q.string("stem").replace("___", word) }
                else -> { val correct = strings(q, "options")[q.int("answer")]; quiz(current, pickSpec(q, lesson.string("title"))) to correct }
            }
            if (!result.first.firstTry) missed.add(lesson.string("title"))
            host.got(result.second, q.nullableString("zh")); say(current, after(q.string("right")), result.second)
        }
        say(current, GrammarRules.quizSummary(asked, right))
    }

    private suspend fun order(current: Long, q: JsonObject): GrammarOutcome {
        asked += 1
        val outcome = step(current) { host.order(q) }
        // Unlike quiz, every order question counts toward asked.
        if (outcome.firstTry) right += 1; shown = outcome.revealed; return outcome
    }

    private suspend fun quiz(current: Long, value: JsonObject): GrammarOutcome {
        val practice = value.boolean("test")
        if (!practice) asked += 1
        val payload = spec("kind" to "gram", "quiet" to true, "hint" to "再想想")
        // Entries from value are added after the defaults and replace keys they share, so the
        // notice quiz's own hint overrides the default one.
        value.entrySet().forEach { (key, entry) -> payload.add(key, entry.deepCopy()) }
        val outcome = step(current) { host.quiz(payload) }
        if (!practice && outcome.firstTry) right += 1; shown = outcome.revealed; return outcome
    }

    /**
     * The options are shuffled for display, but answer is the option text rather than an index, so
     * matching still works.
     */
    private fun chooseSpec(q: JsonObject, badge: String): JsonObject =
        spec("badge" to badge, "prompt" to "选一个，填进句子里", "q" to q.string("stem"), "blank" to true, "zh" to q.string("zh"), "options" to shuffled(strings(q, "options")), "answer" to strings(q, "options")[q.int("answer")], "whyOf" to q.obj("wrong"), "explain" to "正确的是 ${strings(q, "options")[q.int("answer")]}")

    private fun pickSpec(q: JsonObject, badge: String): JsonObject {
        val options = strings(q, "options")
        // whyOf is keyed by the option at 1 - answer, which only works with exactly two options;
        // answer 0 explains the option at index 1.
        return spec("badge" to badge, "prompt" to "哪一句是对的？", "rows" to true, "options" to shuffled(options), "answer" to options[q.int("answer")], "whyOf" to spec(options[1 - q.int("answer")] to q.string("why")), "explain" to q.string("why"))
    }

    private suspend fun say(current: Long, spoken: String, english: String? = null) { step(current) { host.say(spoken, english) } }
    private suspend fun read(current: Long, id: String, sentence: String, target: String) { step(current) { host.read(GrammarRead(id, sentence, listOfNotNull(GrammarRules.span(sentence, target)))) } }
    private fun after(answer: String) = if (shown) GrammarRules.after(answer) else answer

    private suspend fun finish(current: Long) {
        // With no counted questions the ratio is 1.0, which gives three stars.
        val ratio = if (asked == 0) 1.0 else right.toDouble() / asked
        val l = node.lesson
        val key = node.key
        val titleZh = if (node.review) "这 ${node.from.size} 个点" else "${l!!.string("title")} · ${l.string("zh")}"
        val rule = if (node.review) "" else l!!.string("rule")
        val titleEn = if (node.review) "说对句子 · 阶段小测" else l!!.string("title")
        // Stars: 6 of 6 gives 3, 5 of 6 (about 0.83) gives 2, 3 of 6 gives 1. Minutes are rounded
        // to the nearest minute with a minimum of 1: 90000 ms gives floor(2.0) = 2, and 20000 ms
        // gives 0, raised to 1.
        val report = GrammarReport(
            key = key,
            review = node.review,
            stars = if (ratio >= 0.85) 3 else if (ratio >= 0.6) 2 else 1,
            right = right,
            asked = asked,
            minutes = max(1, floor((host.now() - startAt) / 60000.0 + 0.5).toInt()),
            missed = missed.toList(),
            title = if (node.review) "阶段小测完成！" else "学会啦！",
            subtitle = titleZh,
            rule = rule,
            points = if (node.review) node.from.size else 1,
            data = spec("title" to titleEn, "right" to right, "of" to asked),
        )
        finishing = true
        // ended is set only after completed returns; if the session went stale first, step throws
        // and ended stays as close left it.
        step(current) { host.completed(report) }; ended = true
    }
}
