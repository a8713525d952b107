/*
 * Runs a placement test in two modes. QUICK shows up to five vocabulary groups, picks each next
 * level from how many words were marked known, then posts all groups for a summary. FULL asks
 * about English experience, opens a server session and walks rounds of questions, posting each
 * round's answers before asking for the next round. Most asynchronous work goes through guarded,
 * which sets busy, captures the generation and turns ordinary exceptions into the ERROR phase.
 * After each suspending host call the code rechecks current, so close() or an account switch
 * quietly abandons any flow still in flight.
 */
package com.dalrenex.talk.core.placement

import com.dalrenex.talk.core.LessonParser
import com.dalrenex.talk.core.arrayObjects
import com.dalrenex.talk.core.boolean
import com.dalrenex.talk.core.int
import com.dalrenex.talk.core.nullableString
import com.dalrenex.talk.core.obj
import com.dalrenex.talk.core.string
import v2.n_2
import v2.r
import v2.*
import java.net.URLEncoder
import java.util.concurrent.CancellationException

/**
 * 入门分级测评状态机：快速词汇测（QUICK）与完整阅读测评（FULL）两种模式。
 * 测评结果经 host.completed 回调交给外层。
 */
class PlacementSession(private val host: PlacementHost, mode: PlacementMode) {
    /**
     * QUICK starts with 5 rounds; FULL starts with 6, which experience later replaces with the
     * session's totalRounds.
     */
    var state = PlacementState(mode = mode, rounds = if (mode == PlacementMode.QUICK) 5 else 6)
        private set

    // 一次测评会话只属于创建时的账号，切号后所有流程作废
    private val owner = host.accountRevision

    /**
     * Only close() increments this. Flows capture it on entry, so any later increment makes
     * current(gen) false and they stop without writing state.
     */
    private var generation = 0L
    /**
     * All three conditions must hold: same generation, same account revision as at construction,
     * and a phase that is not CLOSED.
     */
    private fun current(gen: Long) = generation == gen && owner == host.accountRevision && state.phase != PlacementPhase.CLOSED

    /**
     * QUICK accumulator of submitted entries (levelNo, words, known). Its size sets the group
     * number, the exclude list and the stop at five groups.
     */
    private val groups = mutableListOf<r>()
    /**
     * Last words response, kept so submitWords can read its levelNo and keyword list; submitWords
     * does nothing while this is null.
     */
    private var group: r? = null

    private var sid = ""
    private var round: r = r()
    private var questionAt = 0
    /**
     * Holds records for the current FULL round only; it is cleared whenever a new round starts.
     */
    private val answers = mutableListOf<r>()
    /**
     * right and total count across the whole FULL test and are only fallbacks if the finish
     * response lacks totals.
     */
    private var right = 0
    private var total = 0

    /**
     * Raw answer options of the shown question, so pick can match the chosen id against them.
     */
    private var options = emptyList<r>()
    private var item: r = r()
    private var audioIndex: r = r()

    /**
     * Keeps the last non-blank article, so a question without articleText still shows the article
     * from earlier in the round.
     */
    private var shownArticle = ""
    private var previousArticle = ""

    private fun emit() = host.changed(state)

    /**
     * URLEncoder uses form encoding, so spaces become "+". Replacing those with "%20" keeps spaces
     * valid in a query, e.g. "a b" becomes "a%20b". A literal "+" is already encoded as %2B and is
     * unaffected.
     */
    private fun encode(value: String) =
        URLEncoder.encode(value, "UTF-8").replace("+", "%20")

    /**
     * Numbers and Booleans each go through their own setter; any other value, strings included, is
     * stored via toString.
     */
    private fun json(vararg pairs: Pair<String, Any>): r {
        val obj = r()
        pairs.forEach { (k, v) ->
            when (v) {
                is Number -> obj.l(k, v)
                is Boolean -> obj.k(k, v)
                else -> obj.m(k, v.toString())
            }
        }
        return obj
    }

    private fun strings(values: List<String>): n_2 =
        n_2().also { a -> values.forEach { a.j(it) } }

    private suspend fun clearBusy(gen: Long) {
        if (current(gen)) {
            state = state.copy(busy = false)
            emit()
        }
    }

    /** 异步流程入口：忙碌闸门 + 代际守卫，普通异常转为 ERROR 状态。 */
    private suspend fun guarded(block: suspend (gen: Long) -> Unit) {
        // Calls made while another flow is busy, after close, or after an account switch are
        // dropped, so double taps cannot start parallel requests.
        if (state.busy || state.phase == PlacementPhase.CLOSED || owner != host.accountRevision) return
        val gen = generation
        state = state.copy(busy = true, error = "")
        emit()
        try {
            block(gen)
        } catch (e: CancellationException) {
            clearBusy(gen)
            throw e
        } catch (e: Exception) {
            // A stale flow's failure is dropped, so it cannot overwrite a closed or newer state.
            // The ERROR phase becomes visible through the emit in clearBusy.
            if (current(gen)) {
                state = state.copy(phase = PlacementPhase.ERROR, error = e.message ?: "测评加载失败")
            }
            clearBusy(gen)
            return
        } catch (t: Throwable) {
            clearBusy(gen)
            throw t
        }
        clearBusy(gen)
    }

    suspend fun start() {
        // Runs only from IDLE, or again when the state allows a retry of the quick start.
        if (state.phase != PlacementPhase.IDLE && !state.canRetryQuickStart) return
        guarded { gen ->
            state = state.copy(phase = PlacementPhase.LOADING)
            emit()
            if (state.mode == PlacementMode.QUICK) {
                // The QUICK test always begins with a level 3 group.
                loadGroup(3, gen)
                return@guarded
            }
            host.say(
                "Let's find the best level for you. How long have you learned English?",
                "我们来测一测最适合你的级别。先告诉我，你学英语多久了？",
                false,
            )
            // say may suspend while speaking, so the recheck keeps options from appearing after
            // close.
            if (current(gen)) {
                state = state.copy(
                    phase = PlacementPhase.EXPERIENCE,
                    prompt = "你学英语多久了？",
                    options = PlacementRules.experience,
                )
            }
        }
    }

    suspend fun submitWords(none: Boolean = false) {
        val g = group ?: return
        if (state.phase != PlacementPhase.WORDS) return
        guarded { gen ->
            if (none) {
                state = state.copy(words = state.words.map { it.copy(selected = false) })
                emit()
            }
            val selected = if (none) emptyList() else state.words.filter { it.selected }.map { it.keyword }
            val entry = json("levelNo" to g.int("levelNo"))
            entry.j("words", strings(g.arrayObjects("words").map { it.string("keyword") }))
            entry.j("known", strings(selected))
            groups.add(entry)
            // After the fifth entry the test is finished. Otherwise PlacementRules.nextLevel picks
            // the next level from the current levelNo and the number of words known.
            if (groups.size == 5) finishQuick(gen) else loadGroup(PlacementRules.nextLevel(g.int("levelNo"), selected.size), gen)
        }
    }

    private suspend fun finishQuick(gen: Long) {
        val body = json("entrySource" to "baboon-talk")
        body.j("groups", n_2().also { a -> groups.forEach { a.k(it.a()) } })
        val result = host.request("/api/reading-placement/quick-vocab/finish", body)
        if (!current(gen)) return
        // A missing summary throws, and guarded turns that into the ERROR phase.
        val summary = result.obj("summary") ?: throw IllegalStateException("测评结果没能保存")
        // Known and total counts are summed over the known and words arrays of all groups.
        finish(PlacementResult(PlacementMode.QUICK, PlacementRules.levelNo(summary.string("recommendedLevel")), summary, groups.sumOf { it.p("known").a.size }, groups.sumOf { it.p("words").a.size }), gen)
    }

    private suspend fun loadGroup(level: Int, gen: Long) {
        // Every keyword already offered is comma-joined and sent as exclude, so earlier words are
        // not offered again.
        val exclude = groups.flatMap { it.p("words").a.map { w -> w.i() } }.joinToString(",")
        val response = host.request("/api/reading-placement/quick-vocab/words?level=$level&exclude=${encode(exclude)}")
        if (!current(gen)) return
        // 空分组：首组为空视为加载失败，之后为空则直接结算已有分组
        val words = response.arrayObjects("words").map { PlacementWord(it.string("keyword")) }
        if (words.isEmpty()) {
            if (groups.isEmpty()) throw IllegalStateException("测评加载失败")
            finishQuick(gen)
            return
        }
        // A blank keyword in a non-empty group counts as a load failure.
        if (words.any { it.keyword.isBlank() }) throw IllegalStateException("测评加载失败")
        val num = groups.size + 1
        if (num == 1) {
            host.say(
                "Let's see how many words you know!",
                "我们来看看你认识多少单词。每次给你 5 个词，认识的就点一下，一共 5 组。",
            )
        } else {
            // Example: the second group has groups.size=1, which gives index 0, "Next group!".
            // When groups.size is 4, minOf gives index 3, "Last group!".
            val theme = listOf("Next group!", "Here are some more.", "Almost there!", "Last group!")[minOf(3, groups.size - 1)]
            host.say(theme, if (num == 5) "最后一组！" else "下一组来啦！")
        }
        if (!current(gen)) return
        // The response becomes the active group only after the recheck, so a stale response never
        // replaces it. The new state is emitted by guarded's clearBusy.
        group = response
        state = state.copy(phase = PlacementPhase.WORDS, roundNo = num, words = words)
    }

    suspend fun toggle(index: Int) {
        // toggle bypasses guarded but still refuses while busy, outside WORDS, for an out-of-range
        // index, or after an account switch.
        if (state.phase != PlacementPhase.WORDS || state.busy || index !in state.words.indices || owner != host.accountRevision) return
        val word = state.words[index].copy(selected = !state.words[index].selected)
        state = state.copy(words = state.words.mapIndexed { at, value -> if (at == index) word else value })
        emit()
        // Pronunciation plays only when a word becomes selected, not when it is deselected.
        if (word.selected) {
            try {
                host.playWord(word.keyword)
            } catch (e: Exception) {
                // 发音失败不影响选词
            }
        }
    }

    suspend fun pick(optionId: String) {
        when (state.phase) {
            // In the EXPERIENCE phase the same pick call answers the experience question instead.
            PlacementPhase.EXPERIENCE -> {
                experience(optionId)
                return
            }
            PlacementPhase.QUESTION -> {}
            else -> return
        }
        // Ids that are not among the displayed options are ignored.
        if (state.options.none { it.id == optionId }) return
        guarded { gen ->
            val question = round.arrayObjects("questions")[questionAt]
            val option = options.firstOrNull { it.string("id") == optionId }
            // Every answered question counts toward total; right grows only when the chosen
            // option's id equals correctOptionId.
            total++
            if (option != null && option.string("id") == question.string("correctOptionId")) right++
            val record = json("questionId" to question.string("id"), "roundNo" to round.int("roundNo"), "levelNo" to round.int("levelNo"), "userAnswer" to (option?.string("id") ?: optionId))
            record.j("question", question.a())
            listOf("materialId", "lessonId", "bucketKey", "quizQuestionType").forEach { key ->
                question.o(key)?.let { record.j(key, it.a()) }
            }
            question.o("order")?.let { record.j("questionOrder", it.a()) }
            answers.add(record)
            state = state.copy(selected = optionId)
            emit()
            // The pause keeps the chosen option on screen briefly; if the session closes during
            // it, the flow stops.
            host.pause(500)
            if (!current(gen)) return@guarded
            questionAt++
            if (questionAt < round.arrayObjects("questions").size) {
                showQuestion(gen)
                return@guarded
            }
            // Answers are posted once per round, after the round's last question.
            if (answers.isNotEmpty()) {
                val body = r()
                body.j("answers", n_2().also { a -> answers.forEach { answer -> a.k(answer.a()) } })
                host.request("/api/reading-placement/sessions/$sid/answers", body)
            }
            if (!current(gen)) return@guarded
            val next = host.request("/api/reading-placement/sessions/$sid/next-round", r())
            if (!current(gen)) return@guarded
            // The test ends when the server flags completed or sends no round. The server's totals
            // win, and the local counters are used only if they are absent.
            if (next.boolean("completed") || next.obj("round") == null) {
                val result = host.request("/api/reading-placement/sessions/$sid/finish", r())
                if (current(gen)) finish(PlacementResult(PlacementMode.FULL, PlacementRules.levelNo(result.string("recommendedLevel")), result, result.int("totalCorrect", right), result.int("totalQuestions", total)), gen)
                return@guarded
            }
            round = next.obj("round")!!
            questionAt = 0
            answers.clear()
            host.say(
                "Great, next round!",
                "第 ${round.int("roundNo") - 1} 轮做完啦，继续下一轮！",
            )
            if (current(gen)) showQuestion(gen)
        }
    }

    private suspend fun experience(id: String) {
        // Ids that are not in PlacementRules.experience are ignored.
        if (state.phase != PlacementPhase.EXPERIENCE || PlacementRules.experience.none { it.id == id }) return
        guarded { gen ->
            state = state.copy(selected = id)
            emit()
            host.pause(500)
            if (!current(gen)) return@guarded
            val data = host.request(
                "/api/reading-placement/sessions",
                json("englishExperience" to id, "entrySource" to "baboon-talk"),
            )
            if (!current(gen)) return@guarded
            val session = data.obj("session") ?: throw IllegalStateException("测评加载失败")
            sid = session.string("id")
            round = data.obj("round") ?: throw IllegalStateException("测评加载失败")
            // A missing or zero totalRounds falls back to 6.
            state = state.copy(rounds = session.int("totalRounds", 6).takeIf { it != 0 } ?: 6)
            // A failure to load review audio does not abort the test; an empty value is used in
            // its place.
            audioIndex = try {
                host.reviewAudio()
            } catch (e: Exception) {
                r()
            }
            if (!current(gen)) return@guarded
            host.say(
                "Read each question and choose your answer. Take your time!",
                "一共 ${state.rounds} 轮，每轮 ${round.arrayObjects("questions").size} 道题。不会的也没关系，选你觉得对的就好。",
            )
            if (!current(gen)) return@guarded
            questionAt = 0
            answers.clear()
            showQuestion(gen)
        }
    }

    private suspend fun showQuestion(gen: Long) {
        val questions = round.arrayObjects("questions")
        // An index past the round's questions throws and becomes the ERROR phase.
        val question = questions.getOrNull(questionAt) ?: throw IllegalStateException("测评加载失败")
        val type = question.string("quizQuestionType")
        // Uses titleChinese, with promptTitle passed as the default.
        val title = question.string("titleChinese", question.string("promptTitle"))
        val meaning = PlacementRules.meaningText(question)
        val audioUrl: String? = when (type) {
            "句子理解2" -> question.obj("sourceSentenceTranslationAudio")?.nullableString("url")
            "文章理解", "词汇理解1" -> question.obj("titleChineseAudio")?.nullableString("url")
            "词汇理解2", "词汇拼写" -> LessonParser.optionMeaningAudio(title, questions)
            else -> question.obj("sourceSentenceAudio")?.nullableString("url")
        }
        // The "teacher" voice is used for the listed types, and for 词汇理解1 only when it has audio;
        // every other case uses "morgan".
        val autoplay = if (type in setOf("词汇理解2", "词汇拼写", "句子理解2", "文章理解") || (type == "词汇理解1" && audioUrl != null)) "teacher" else "morgan"
        item = json("type" to type, "title" to title).also { if (audioUrl != null) it.m("audio", audioUrl) }
        options = question.arrayObjects("answerOptions")
        // Types matching these names show Chinese option text, the rest English; a blank text
        // falls back to "text".
        val optionMode = type.contains("文章理解|词汇理解1|句子理解1".toRegex())
        val optionViews = options.map { option ->
            PlacementOption(option.string("id"), option.string(if (optionMode) "textChinese" else "textEnglish").ifBlank { option.string("text") })
        }
        // Splits the title at its first full-width or ASCII colon. "选择：apple" gives prompt "选择"
        // and question "apple". A title with no colon leaves parts empty, so the whole title
        // becomes the prompt and question is null.
        val parts = Regex("^(.*?)[：:]\\s*(.+)$").find(title)?.groupValues ?: emptyList()
        val article = question.string("articleText")
        // The article is replaced on a round's first question or when it changes; a blank article
        // keeps the one shown before.
        if (article.isNotBlank() && (questionAt == 0 || article != previousArticle)) shownArticle = article
        previousArticle = article
        val brief = when (type) {
            "句子理解1", "句子理解2" -> "句子理解"
            "词汇理解1", "词汇理解2" -> "词汇理解"
            "词汇拼写" -> "单词拼写"
            else -> type
        }
        val asked = questionAt + 1
        // Example: with 5 questions per round, roundNo 2 and asked 3, this is 5*1+3 = 8. The sum
        // assumes every round has as many questions as this one.
        val total = questions.size * (round.int("roundNo") - 1) + asked
        val totalQuestions = questions.size * state.rounds
        val label = question.string("bucketLabel").ifBlank { brief }
        state = state.copy(
            phase = PlacementPhase.QUESTION,
            roundNo = round.int("roundNo"),
            questionNo = total,
            questions = totalQuestions,
            badge = label,
            article = shownArticle,
            options = host.shuffled(optionViews),
            prompt = parts.getOrElse(1) { title },
            question = parts.getOrNull(2),
            selected = null,
            spelling = type == "词汇拼写",
            listening = type == "句子听力",
        )
        emit()
        val cue = PlacementRules.cueAudio(item, audioIndex)
        // When no cue exists, the meaning text is passed instead, and any meaning forces the
        // "teacher" voice.
        if (current(gen)) host.playCue(cue, if (cue == null) meaning else null, if (meaning != null) "teacher" else autoplay)
    }

    private suspend fun finish(result: PlacementResult, gen: Long) {
        state = state.copy(result = result)
        val en = "All done! You can start at Level ${result.level}."
        val zh = if (result.mode == PlacementMode.QUICK) {
            "测好啦！你认识 ${result.known} / ${result.total} 个词，建议从 Level ${result.level} 开始学。"
        } else {
            "测评完成！建议从 Level ${result.level} 开始学。"
        }
        host.say(en, zh)
        if (!current(gen)) return
        // host.completed is called only while the session is still current. The COMPLETE phase set
        // afterwards is emitted by the enclosing guarded's clearBusy.
        host.completed(result)
        if (current(gen)) state = state.copy(phase = PlacementPhase.COMPLETE)
    }

    /** 关闭会话：作废进行中的流程并停止语音。 */
    fun close() {
        // Incrementing the generation invalidates flows in flight. close does not go through
        // guarded, so it works even while busy.
        generation++
        state = state.copy(phase = PlacementPhase.CLOSED, busy = false)
        host.stopAudio()
        emit()
    }
}
