/*
 * Runs a practice session that reviews one tutor class: reading words, choosing meanings, reading
 * sentences, ordering words, reading knowledge points, then a recap and a report. startReview
 * clears the counters and launches a loader. runReview walks the sections, counting attempts,
 * first-try correct answers and successful read steps. finishReview saves a completed record and
 * switches to report mode. If the session is reset before that, reset writes one partial record
 * with attempts raised by one; recordPending, recordSaved and reviewDone decide which of these two
 * writes happens.
 */
package app.tutor.review

import com.dalrenex.talk.core.ProgressRecord
import com.dalrenex.talk.core.boolean
import com.dalrenex.talk.core.grammar.GrammarRules
import com.dalrenex.talk.core.int
import com.dalrenex.talk.core.obj
import com.dalrenex.talk.core.review.ReviewRules
import com.dalrenex.talk.core.tutorreview.TutorClass
import com.dalrenex.talk.core.tutorreview.TutorReview
import com.dalrenex.talk.core.tutorreview.TutorReviewRules
import com.dalrenex.talk.core.tutorreview.TutorWord
import com.dalrenex.talk.core.words.WordPictures
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import config.SessionConfig
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield
import app.review.PracticeHost
import app.review.PracticeSession
import app.review.ReviewPhrase
import app.review.ReviewRead
import app.review.ReviewReport
import app.review.report
import practice.ReviewStage
import kotlin.math.max

/**
 * 外教课复习：读单词、选意思、读句子、排一排、知识点，最后复盘。
 */
class TutorReviewFlow(
    host: PracticeHost,
    config: SessionConfig,
) : PracticeSession(host, config) {

    // ── 状态 ──
    var tutorClass: TutorClass? = null
    /**
     * Raised only on a first-try success in a meaning question or an ordering sentence;
     * buildReport divides it by attemptCount.
     */
    var correctCount = 0
    /**
     * Raised once per meaning question and once per ordering sentence; the reading sections never
     * touch it.
     */
    var attemptCount = 0
    /**
     * Counts read steps for which runRead returned true; the report carries it as spoken.
     */
    var hintCount = 0
    /**
     * Set when runReview starts its sections; reset clears it as it writes the partial record, so
     * that record is written at most once.
     */
    var recordPending = false
    /**
     * Set only after both saveResult and ensureCurrent have returned inside finishReview.
     */
    var recordSaved = false
    var reviewDone = false
    /**
     * The class's stored record, passed to ReviewRules.record on finish and copied field by field
     * in reset.
     */
    var progressRecord: ProgressRecord? = null

    // ── 完成：写记录，切到报告页 ──
    suspend fun finishReview() {
        // Captured before the save suspends, so ensureCurrent(key) afterwards stops the report
        // switch if another session began meanwhile.
        val key = sessionId
        val tc = tutorClass!!
        val result = buildReport(true)
        val record = ReviewRules.record(
            "tutor:" + tc.recordId,
            progressRecord,
            true,
            result.stars,
            toJson(mapOf("right" to correctCount, "of" to attemptCount)),
            host.now(),
        )
        // reviewDone is set before saving, so a reset during the save cannot also write the
        // partial record.
        reviewDone = true
        host.saveResult(result, listOf(record), false)
        ensureCurrent(key)
        recordSaved = true
        report = result
        mode = "report"
        host.refresh()
        bumpUi()
        if (host.account() != null) {
            val id = sessionId
            // Runs only when there is an account, in its own coroutine, so the report appears
            // without waiting on it.
            scope.launch { markReviewed(tc, id) }
        }
    }

    /** 把 "nodes" 下的每一项读成 ProgressRecord，以节点名为键 */
    fun parseProgress(raw: JsonElement): Map<String, ProgressRecord> {
        // A missing "nodes" object gives an empty map; lessonId values of zero or below become
        // null, missing data becomes an empty object and a missing "at" becomes 0.
        return raw.asJsonObject.obj("nodes")?.entrySet()?.associateBy({ it.key }) { (key, value) ->
            val node = value.asJsonObject
            ProgressRecord(
                key,
                node.int("lessonId").takeIf { it > 0 },
                node.boolean("done"),
                node.int("stars"),
                node.int("attempts"),
                node.obj("data") ?: JsonObject(),
                node.get("at")?.asLong ?: 0L,
            )
        } ?: emptyMap()
    }

    // ── 步骤编排 ──
    suspend fun runReview(review: TutorReview, taskKey: Long) {
        val tc = tutorClass!!
        val orders = TutorReviewRules.orderSentences(review)
        val choiceWords = review.words.take(3)
        // Built before any section runs so each stage knows the total. Example: five words, no
        // ordering sentences, one point gives 读单词, 选意思, 读句子, 知识点, a total of 4.
        val labels = listOf("读单词") +
            (if (choiceWords.size >= 2) listOf("选意思") else emptyList()) +
            listOf("读句子") +
            (if (orders.isNotEmpty()) listOf("排一排") else emptyList()) +
            (if (review.points.isNotEmpty()) listOf("知识点") else emptyList())
        var section = 0

        // 进入下一段，更新进度条
        fun nextSection() {
            // section becomes 1-based after the increment, so labels[section - 1] is its label;
            // the conditions below must match the ones that built labels, or the index runs past
            // the list.
            val index = ++section
            stage = ReviewStage(index, labels.size, labels[section - 1])
            bumpUi()
        }

        setTitle(TutorReviewRules.title(tc) + " · " + TutorReviewRules.day(tc.startsAt, host.now()))
        showMessage("", "我们把上一节外教课学过的单词和句子再练一练。")
        ensureCurrent(taskKey)
        // From here until finishReview, a reset of this session writes the partial record.
        recordPending = true

        nextSection()
        showMessage("", "先读单词，听一遍再跟着读。")
        review.words.forEachIndexed { index, word ->
            val picture = WordPictures.url(word.en)
            showCard(word.en, word.zh, picture = picture)
            // The key joins the record id, a section letter and the index, so every read step in
            // the class has its own key.
            if (speakStep("tutor:" + tc.recordId + ":w" + index, word.en, picture = picture)) {
                hintCount++
            }
            ensureCurrent(taskKey)
        }

        if (choiceWords.size >= 2) {
            // Only the first three words are asked, and the section is skipped with fewer than
            // two.
            nextSection()
            for (word in choiceWords) {
                askMeaning(word, review.words)
                ensureCurrent(taskKey)
            }
        }

        nextSection()
        showMessage("", "再来读读课上的句子。")
        review.sentences.forEachIndexed { index, sentence ->
            showCard(sentence.en, sentence.zh)
            if (speakStep(
                    "tutor:" + tc.recordId + ":s" + index,
                    sentence.en,
                    TutorReviewRules.mark(sentence.en, review.words)
                )
            ) {
                hintCount++
            }
            ensureCurrent(taskKey)
        }

        if (orders.isNotEmpty()) {
            nextSection()
            orders.forEachIndexed { index, sentence ->
                attemptCount++
                val task = toJson(
                    mapOf(
                        "answer" to sentence.en,
                        "zh" to sentence.zh,
                        "step" to "${index + 1} / ${orders.size}",
                        "prompt" to "看着中文的意思，把单词排成一句话。",
                        "hint" to "看着中文的意思，再排一排",
                    )
                )
                // runGrammar starts first and yield lets it begin before playGrammar is launched
                // on the same task; only the awaited firstTry flag affects the score.
                val outcome = scope.async { runGrammar(task) }
                yield()
                scope.launch { playGrammar(task) }
                if (outcome.await().firstTry) {
                    correctCount++
                }
                ensureCurrent(taskKey)
                // After the answer, the sentence is shown again with its third argument set to
                // true.
                showCard(sentence.en, sentence.zh, true)
            }
        }

        if (review.points.isNotEmpty()) {
            nextSection()
            review.points.forEachIndexed { index, point ->
                showMessage("", point.title + "。" + point.zh)
                showCard(point.example.en, point.example.zh)
                if (speakStep("tutor:" + tc.recordId + ":p" + index, point.example.en)) {
                    hintCount++
                }
                ensureCurrent(taskKey)
            }
        }

        // The recap is the last step here; finishReview is not called from runReview.
        val recap = TutorReviewRules.recap(review)
        val lines = recap.sequence.map { ReviewPhrase(it.text, it.chinese) }
        showMessage("", recap.text, lines, true)
    }

    /** 跟读一句，读对返回 true */
    suspend fun speakStep(key: String, text: String, marked: String = "", picture: String? = null): Boolean {
        return runRead(ReviewRead(key, text, picture, listOfNotNull(GrammarRules.span(text, marked))))
    }

    /** 选意思（答案 = 汉义，干扰项取其他单词和备用中文） */
    suspend fun askMeaning(word: TutorWord, words: List<TutorWord>) {
        attemptCount++
        val others = shuffle(words.filter { it !== word && it.zh != word.zh }.map { it.zh })
        val fill = TutorReviewRules.fillChinese.filter { it != word.zh }
        val options = shuffle(listOf(word.zh) + (others + fill).distinct().take(2))
        val task = toJson(
            mapOf(
                "kind" to "gram",
                "badge" to "选意思",
                "quiet" to true,
                "hint" to "再听一听，想一想",
                "prompt" to "这个词是什么意思？",
                "q" to word.en,
                "options" to options,
                "answer" to word.zh,
                "explain" to word.en + " 是“" + word.zh + "”",
            )
        )
        val outcome = scope.async { runGrammar(task) }
        yield()
        // The grammar state is read after the yield and handed to playQuestion with the word.
        val state = grammar
        scope.launch { playQuestion(word, state) }
        if (outcome.await().firstTry) {
            correctCount++
        }
    }

    fun buildReport(finished: Boolean): ReviewReport {
        val tc = tutorClass!!
        // With no attempts the ratio is 1.0, so the report gets three stars.
        val ratio = if (attemptCount == 0) 1.0 else correctCount.toDouble() / attemptCount
        val title = TutorReviewRules.title(tc)
        val subtitle = "复习完成 · " + TutorReviewRules.day(tc.startsAt, host.now())
        // Stars run from 1 to 3: ratio 0.5 gives 1, 0.7 gives 2, 0.9 gives 3.
        val stars = (if (ratio >= 0.6) 1 else 0) + 1 + (if (ratio >= 0.85) 1 else 0)
        // Rounds elapsed milliseconds to the nearest minute, at least 1: 90 seconds gives 1.5 +
        // 0.5, so 2; 20 seconds rounds to 0 and becomes 1.
        val minutes = max(1, ((host.now() - startedAt) / 60000.0 + 0.5).toInt())
        return ReviewReport(
            "tutor",
            title,
            subtitle,
            stars,
            minutes,
            attemptCount,
            correctCount,
            finished,
            spoken = hintCount,
            words = tc.review!!.words,
            level = level,
        )
    }

    // ── 会话生命周期 ──
    // 中途退出时把未完成的记录补写一次（次数加一，其余照旧）。
    override fun reset(modeChange: Boolean, key: Long?) {
        // A reset aimed at another session key leaves this one untouched.
        if (key != null && key != sessionId) return
        // Writes only when a review has started, nothing has been saved or finished yet and this
        // session is still current.
        if (tutorClass != null && recordPending && !recordSaved && !reviewDone && isCurrent(sessionId)) {
            recordPending = false
            val tc = tutorClass!!
            val record = ProgressRecord(
                "tutor:" + tc.recordId,
                progressRecord?.lessonId,
                progressRecord?.done ?: false,
                progressRecord?.stars ?: 0,
                (progressRecord?.attempts ?: 0) + 1,
                progressRecord?.data?.deepCopy() ?: JsonObject(),
                host.now(),
            )
            // Built before super.reset runs, while the counters still hold this session's values.
            val partial = buildReport(false)
            scope.launch { host.saveResult(partial, listOf(record), true) }
        }
        super.reset(modeChange, key)
    }

    /** Starts the review of the tutor class [recordId] (the home row's class) on a fresh session. */
    fun startReview(recordId: String) {
        // The seq from beginLoading goes to the loader, and every flag is cleared first, so a
        // reset during loading writes nothing.
        val seq = beginLoading()
        tutorClass = null
        progressRecord = null
        correctCount = 0
        attemptCount = 0
        hintCount = 0
        recordPending = false
        recordSaved = false
        reviewDone = false
        scope.launch { TutorReviewLoader(this@TutorReviewFlow, seq, recordId).load(this) }
    }
}
