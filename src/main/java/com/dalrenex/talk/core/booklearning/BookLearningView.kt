/*
 * Turns a BookState into display models for a reading lesson: a page of tokenised lines, a quiz
 * card and a read panel. Each model function reads the state and returns a new view object. The
 * page function uses blank as its default hint, so the blanked word is picked out on the current
 * page. The read function derives its status with phase and its prompt with cue. The quiz reveals
 * its answer once the question is solved or after two wrong picks.
 */
package com.dalrenex.talk.core.booklearning

import com.dalrenex.talk.core.BookDialogue
import com.dalrenex.talk.core.BookReadingCoach
import com.dalrenex.talk.core.BookState
import com.dalrenex.talk.core.Reading
import com.dalrenex.talk.core.Sentence
import com.dalrenex.talk.core.SentenceResult
import com.dalrenex.talk.core.Stage

/**
 * BookLearning only owns pure interpretation: transform the current [BookState] into
 * view-friendly texts, labels and flags.
 */
object BookLearningView {
    /**
     * Returns the lowercased word for word-listening and spelling questions, or the normalized
     * first expected answer for a dialogue cloze. Any other state gives null, so no token is
     * blanked.
     */
    fun blank(state: BookState): String? = when {
        // Listening/spelling word questions blank out the word itself in the page text.
        state.stage == Stage.QUESTION &&
            state.activity?.kind == "word" &&
            state.question?.type in listOf("listen", "听音选词", "词汇拼写") ->
            state.activity?.word?.en?.lowercase()
        // Dialogue cloze blanks out the first expected answer.
        state.stage == Stage.DIALOGUE && BookDialogue.question(state)?.kind == "cloze" ->
            BookDialogue.question(state)?.expect?.firstOrNull()?.let(Reading::normalize)
        else -> null
    }

    /**
     * Any capture other than "idle" wins over the stage. For example, capture "recording" during
     * READING gives "recording". FEEDBACK splits into "pass" or "retry", and unlisted stages fall
     * back to the lowercased enum name.
     */
    fun phase(state: BookState, capture: String = "idle"): String =
        if (capture != "idle") capture
        else when (state.stage) {
            Stage.MODEL -> "listening"
            Stage.READING -> "ready"
            Stage.FEEDBACK -> if (state.feedbackPassed) "pass" else "retry"
            else -> state.stage.name.lowercase()
        }

    /**
     * In "ready", text mode asks for typed input and a closed mic asks to open it. An open mic
     * gives an empty cue, and so does any phase not listed.
     */
    fun cue(phase: String, micOn: Boolean, textMode: Boolean): String = when (phase) {
        "ready" -> if (textMode) "输入这句英文，点发送" else if (micOn) "" else "先点击下方按钮，开启麦克风"
        "listening" -> "先听原声，听完轮到你读"
        "preparing" -> "麦克风准备中，先别开口"
        "recording" -> "正在录音，读完松开按钮"
        "judging" -> "正在评分，请稍等…"
        "retry" -> "再读一次，注意标出的单词"
        "pass" -> "读对了！"
        else -> ""
    }

    /**
     * Build the projection of page [pageNo]:
     * - active line: the sentence being read, or every sentence when the page is read at once;
     * - token matching the blank ([hint]) is marked as hit, keywords are marked otherwise;
     * - old sentence: score and bad/missed word marks come from saved results;
     * - unread sentence (dim): after the current one on the current page.
     */
    fun page(state: BookState, pageNo: Int = state.progress.page, hint: String? = blank(state)): BookPageView {
        // Clamps the page number, so 0 becomes 1 and 9 becomes 5 in a five-page lesson. A lesson
        // with no pages makes coerceIn throw, because the range 1..0 is empty.
        val p = pageNo.coerceIn(1, state.lesson.pages.size)
        val page = state.lesson.pages[p - 1]
        val cur = p == state.progress.page
        // The hint only applies to the current page, so browsing an earlier page never shows the
        // blank.
        val b = if (cur && hint != null) hint else null
        // -1: no reading in progress, -2: whole page is read at once.
        val readIdx = when {
            // In through mode, the stored readIdx is used even when no reading is pending.
            state.through -> state.progress.readIdx
            !state.progress.readPending && state.stage != Stage.FEEDBACK -> -1
            !state.progress.perSent -> -2
            else -> state.progress.readIdx
        }
        // Saved results are keyed by the page number as a string. A page without an entry gets an
        // empty list, so none of its lines carry a score or marks.
        val marks = @Suppress("UNCHECKED_CAST") (state.progress.bkMarks[p.toString()] as List<SentenceResult>? ?: emptyList())
        val lines = page.sentences.mapIndexed { i, s ->
            val r = marks.getOrNull(i)
            val active = cur && (readIdx == -2 || readIdx == i)
            val kws = s.kw.map { it.lowercase() }.toSet()
            // Lines are dimmed only when a single sentence is being read, and only those after it;
            // -1 and -2 never dim.
            val dim = cur && readIdx >= 0 && i > readIdx
            // A passed line loses its ok flag while it is being read again.
            val ok = r != null && r.pass && !active
            val tokens = s.en.split(Regex("\\s+")).mapIndexed { j, raw ->
                val clean = raw.lowercase().replace(Regex("[^a-z']"), "")
                val hit = b != null && clean == b
                // A hit token keeps only what follows its leading letters, so "cat." leaves ".".
                val tr = if (hit) raw.replace(Regex("^[A-Za-z']+"), "") else ""
                // Keywords are highlighted only when no blank is shown.
                val kw = b == null && kws.contains(clean)
                // Word marks come only from failed results and align with whitespace tokens by
                // index j. Values other than "bad" or "miss" are dropped.
                val mark = if (r == null || r.pass) null else r.marks.getOrNull(j)?.takeIf { it in listOf("bad", "miss") }
                BookPageToken(raw, clean, hit, tr, kw, mark)
            }
            BookPageLine(i, s, active, dim, ok, r?.score, tokens)
        }
        return BookPageView(
            page = p,
            count = state.lesson.pages.size,
            browsing = p != state.progress.page,
            pictureOnly = cur && state.stage == Stage.QUESTION && state.activity?.kind == "question",
            lines = lines,
            canPrevious = p > 1 && !state.through,
            canNext = p < state.progress.page && !state.through,
            returnLabel = "回到第 ${state.progress.page} 页 ›"
        )
    }

    fun quiz(state: BookState): BookQuizView? {
        // A word activity may carry its own quiz; otherwise the state's question is used.
        val quiz = state.activity?.quiz
        // Only shown while the stage is QUESTION.
        val q = (quiz?.question ?: state.question)?.takeIf { state.stage == Stage.QUESTION } ?: return null
        val wrong = state.quizWrong
        // This stays true while the question is unsolved and fewer than two wrong picks have been
        // made.
        val first = !state.questionSolved && wrong.size < 2
        // The answer is revealed once solved or after two wrong picks.
        val all = !first
        val spell = q.type == "词汇拼写"
        var text = quiz?.text ?: state.activity?.quizText ?: ""
        val prompt = quiz?.prompt ?: q.title
        val pictures = quiz?.pictures ?: state.activity?.pictures ?: emptyMap()
        // Spelling: once revealed, the first underscore blank is filled with the correct answer.
        val blankMatch = Regex("_+").find(text)
        if (spell && all && blankMatch != null) {
            text = text.replaceRange(blankMatch.range, q.options.firstOrNull { o -> o.ok }?.text ?: "")
        }
        // The two numbered sentence-understanding types share one label.
        val typeLabel = if (q.type == "句子理解1" || q.type == "句子理解2") "句子理解" else q.type
        // An option longer than 18 characters forces one column. Otherwise more than three options
        // gives two columns; for example, four short options give 2.
        val columns = when {
            q.options.any { it.text.length > 18 } -> 1
            q.options.size > 3 -> 2
            else -> 3
        }
        val isQuestionActivity = state.activity?.kind == "question"
        // Without an activity value, counts question pages up to the current page: keys {2, 5, 8}
        // on page 5 give 2.
        val pageQuestionIndex = state.activity?.pageQuestionIndex ?: state.pageQuestions.keys.count { it <= state.progress.page }
        val pageQuestionTotal = state.activity?.pageQuestionTotal ?: state.pageQuestions.size
        val progress = if (isQuestionActivity) "$pageQuestionIndex / $pageQuestionTotal · $typeLabel"
        else "第 ${state.progress.page} / ${state.lesson.pages.size} 页"
        val kind = quiz?.kind ?: q.type
        return BookQuizView(
            prompt,
            text,
            spell,
            columns,
            if (isQuestionActivity) "句子练习" else "小练习",
            progress,
            if (state.questionSolved) {
                // A solve with no wrong picks earns the star text, and a solve after wrong picks
                // gets the corrected text.
                if (wrong.isEmpty()) "答对了 ★" else "改对了"
            } else if (wrong.isNotEmpty()) "再想一想" else "",
            if (state.questionSolved) {
                if (wrong.isEmpty()) "答对了 ★" else "改对了"
            } else if (wrong.size >= 2) "看懂了，继续 →" else "选一个答案",
            if (wrong.isNotEmpty() && !state.questionSolved) {
                // After two wrong picks the explanation is shown, and after one the hint is shown.
                // Each falls back to fixed text when empty.
                if (wrong.size >= 2) q.explain.ifEmpty { "正确答案已经标出来了" }
                else q.hint.ifEmpty { "不是这个，再选一次" }
            } else "",
            state.questionSolved,
            wrong.size >= 2,
            q.options.map { o ->
                val selected = wrong.contains(o.id)
                // The picture is passed only when non-empty. The fourth argument is true only for
                // correct options once revealed. The last is true when there are no pictures,
                // after reveal, or for a wrong pick.
                BookQuizOption(
                    o,
                    pictures[o.text]?.takeIf { it.isNotEmpty() },
                    selected,
                    all && o.ok,
                    state.questionSolved || selected,
                    pictures.isEmpty() || all || selected
                )
            },
            state.questionSolved || wrong.size < 2,
            if (state.questionSolved) "马上进入下一步" else if (wrong.size < 2) "点卡片里的选项作答" else "",
            showText = kind != "listen" && text.isNotEmpty() && text != prompt,
            optionPicturesPresent = pictures.isNotEmpty()
        )
    }

    /** The English text of a sentence, as read-view lines join it. */
    @JvmStatic
    fun englishText(sentence: Sentence): String = sentence.en

    fun read(state: BookState, micOn: Boolean, textMode: Boolean, capture: String = "idle"): BookReadView {
        val p = state.progress
        val page = state.page
        // The panel shows only outside through mode, while a reading is pending or in feedback,
        // and only in MODEL, READING or FEEDBACK.
        val showRead = !state.through && (p.readPending || state.stage == Stage.FEEDBACK) &&
            listOf(Stage.MODEL, Stage.READING, Stage.FEEDBACK).contains(state.stage)
        val phase = phase(state, capture)
        // Per-sentence reading shows only the current sentence; otherwise the whole page is joined
        // with spaces.
        val sent = if (p.perSent) listOf(state.sentence) else page.sentences
        // Only a scored feedback shows its evaluation.
        val evaluation = state.evaluation?.takeIf { state.stage == Stage.FEEDBACK && state.feedbackHasScore }
        val cueText = if (showRead) cue(phase, micOn, textMode) else ""
        // readIdx is zero-based, so index 1 of 3 gives " · 2/3 句". Single-sentence pages get no
        // label.
        val sentenceLabel = if (page.sentences.size > 1) " · ${p.readIdx + 1}/${page.sentences.size} 句" else ""
        // Skip is offered after a failed feedback once readTries reaches skipAfter. Progress dots
        // are "d" before readIdx, "n" at it and empty after, so readIdx 1 of 3 gives d, n, empty.
        return BookReadView(
            showRead,
            phase,
            sent.joinToString(" ") { it.en },
            sent.map { it.zh }.filter { it.isNotEmpty() }.joinToString(" "),
            cueText,
            if (showRead && phase != "listening") cueText else "",
            evaluation?.let { if (it.pass) "通过" else BookReadingCoach.reason(it, state.lastResult?.score ?: 0) } ?: "",
            evaluation?.stars,
            state.stage == Stage.FEEDBACK && !state.feedbackPassed && p.readTries >= state.flow.skipAfter,
            if (p.perSent && p.readIdx < page.sentences.lastIndex) "先读下一句" else "先读下一页",
            if (p.perSent) "第 ${p.readIdx + 1} / ${page.sentences.size} 句" else "",
            "第 ${p.page} / ${state.lesson.pages.size} 页$sentenceLabel",
            page.sentences.indices.map { i -> if (i < p.readIdx) "d" else if (i == p.readIdx) "n" else "" },
            when (phase) {
                "recording" -> "正在录音"
                "judging" -> "正在评分"
                "pass" -> "读对了"
                "retry" -> "再读一次"
                "listening" -> "听原声"
                "preparing" -> "准备麦克风"
                else -> "轮到你读"
            }
        )
    }
}
