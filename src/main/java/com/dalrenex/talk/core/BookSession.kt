/*
 * BookSession runs a lesson book as a state machine over an immutable BookState. start builds the
 * first state, and each other public function returns a copy with a higher revision when its
 * action applies, or the same state when the stage or input does not allow it. A normal page goes
 * MODEL → READING → FEEDBACK for each sentence, then through the flow's word and question
 * activities and an optional dialogue, then on to the next page. After the last page, learn mode
 * with "book_through" enabled replays every page once as a through pass, then CLOSING and
 * COMPLETE. Recording, redo and answer calls first check owner and token with accepts.
 */
package com.dalrenex.talk.core

import java.util.UUID

object BookSession {
    /**
     * Progress starts on page 1 with the first page's sentence count. progress.page stays 1-based
     * for the whole session. Page questions are worked out once here and kept in the state.
     */
    fun start(lesson: Lesson, flow: FlowSnapshot, learn: Boolean = false, teacherLanguage: String = ""): BookState {
        require(teacherLanguage in setOf("", ""))
        // Throws IllegalArgumentException for a lesson with no pages or any page with no
        // sentences; nextSentence and nextPage rely on every page having at least one sentence.
        require(lesson.pages.isNotEmpty() && lesson.pages.all { it.sentences.isNotEmpty() })
        return BookState(
            id = UUID.randomUUID().toString(),
            lesson = lesson,
            flow = flow,
            learn = learn,
            teacherLanguage = teacherLanguage,
            progress = BookReading.beginPage(BookProgress(), 1, lesson.pages.first().sentences.size),
            pageQuestions = BookPractice.pageQuestions(lesson),
        )
    }

    /**
     * Moves on when the user asks to continue; stages not named below return the state unchanged.
     */
    fun proceed(state: BookState): BookState {
        return when (state.stage) {
            Stage.OPENING -> state.copy(stage = Stage.MODEL, revision = state.revision + 1)
            Stage.WORD -> {
                // WORD waits until wordModelReady or interrupt sets wordReady, so an early proceed
                // does nothing.
                if (!state.wordReady) state
                else {
                    // With no quiz or no quiz question, the word is only recorded as taught
                    // (lowercased) and the session goes to the next activity.
                    val quiz = state.activity?.word?.let { BookPractice.wordQuiz(state, it) }
                    if (quiz?.question == null) nextActivity(
                        state.copy(
                            taught = state.taught + (state.activity?.word?.en?.lowercase().orEmpty()),
                        )
                    )
                    else state.copy(
                        stage = Stage.QUESTION,
                        revision = state.revision + 1,
                        activities = state.activities.toMutableList().also {
                            // Replaces the current item in a copy of the list; quiz is only
                            // non-null when activity and its word exist, so the non-null assertion
                            // holds here.
                            it[state.activityIndex] = state.activity!!.copy(
                                question = quiz.question,
                                pictures = quiz.pictures,
                                quizText = quiz.text,
                                quiz = quiz,
                            )
                        },
                        taught = state.taught + (state.activity?.word?.en?.lowercase().orEmpty()),
                        quizTries = 0,
                        quizTotal = state.quizTotal + 1,
                        questionSolved = false,
                        quizWrong = emptySet(),
                    )
                }
            }
            // A question ends once it is solved or after two different wrong options.
            Stage.QUESTION -> if (state.questionSolved || state.quizWrong.size >= 2) nextActivity(state) else state
            Stage.CLOSING -> {
                // At the end of a through pass CLOSING takes two proceeds: the first only clears
                // the praise flag and bumps revision, the second completes.
                if (state.throughPraisePending) state.copy(revision = state.revision + 1, throughPraisePending = false)
                else state.copy(
                    progress = state.progress.copy(readPending = false),
                    stage = Stage.COMPLETE,
                    revision = state.revision + 1,
                    completedAt = System.currentTimeMillis(),
                )
            }
            else -> state
        }
    }

    fun exit(state: BookState): BookState = state.copy(
        stage = Stage.EXITED,
        revision = state.revision + 1,
    )

    /**
     * Handles a speech result for the current sentence, or for the current dialogue question when
     * in DIALOGUE.
     */
    fun recordingResult(
        state: BookState,
        result: ReadingResult,
        owner: Operation,
        token: Long,
        source: String = "",
    ): BookState {
        // Results from an older or different operation are dropped.
        if (!state.accepts(owner, token)) return state
        // Accepted in READING and DIALOGUE, or in any stage where BookReadingCoach.canRetry allows
        // another attempt.
        if (state.stage !in setOf(Stage.READING, Stage.DIALOGUE) && !BookReadingCoach.canRetry(state)) return state
        if (!result.hasSpeech) return state
        // Dialogue path: the teacher's question text is recorded as asked on the turn. A null
        // reply from freeReferenceText ignores the result. The score is kept only when none of the
        // marks falls in the excluded set, so a reading with a "miss" carries no score.
        if (state.stage == Stage.DIALOGUE) {
            val main = BookDialogue.question(state)?.let { question ->
                BookTeacherSpeech.dialogueQuestion(question, state.teacherLanguage).main
            } ?: state.teacherLine?.main.orEmpty()
            val reply = BookDialogue.freeReferenceText(state.reference, result) ?: return state
            return answer(
                state,
                BookDialogue.answer(state, reply).copy(
                    score = result.score.takeIf { result.marks.none { mark -> mark in setOf("", "miss") } },
                    asked = main,
                ),
                owner,
                token,
            )
        }
        val reference = state.reference
        // In the through pass the pass flag comes from Reading.practice, while the rest of the
        // evaluation still comes from Reading.evaluate.
        val evaluation = Reading.evaluate(reference, result).let { base ->
            if (state.through) base.copy(pass = Reading.practice(reference, result.score, result.marks).pass) else base
        }
        // The DIALOGUE case has already returned, so this is simply true when not in the through
        // pass.
        val first = state.stage != Stage.DIALOGUE && !state.through
        // Normal reads are recorded by BookReading.record; the through pass only counts the
        // attempt in readTries.
        val progress = if (first) {
            BookReading.record(
                state.progress,
                reference,
                result,
                state.page.sentences.size,
            ).first
        } else {
            state.progress.copy(readTries = state.progress.readTries + 1)
        }
        // The page is done on a passing whole-page read, or on a passing read of the last sentence
        // in per-sentence mode; perSent and readIdx are taken from the progress before recording.
        val pageComplete = !state.through && evaluation.pass &&
            (!state.progress.perSent || state.progress.readIdx == state.page.sentences.lastIndex)
        // A failed read adds its raw score, and a passing read that does not finish the page adds
        // nothing. On page completion the per-sentence parts are rounded half up, e.g. parts 80
        // and 91 average 85.5, giving floor(86.0) = 86. A zero is dropped only on page completion.
        // Through reads add no scores.
        val scores = (
            if (!state.through) listOfNotNull(
                if (evaluation.pass) {
                    if (pageComplete) {
                        if (state.progress.perSent) kotlin.math.floor(progress.readParts.average() + 0.5).toInt()
                        else result.score
                    }
                    else null
                }
                else result.score
            ) else emptyList()
        ).filterNot { pageComplete && it == 0 }
        // Lesson words found in the page text count as used right away, or in learn mode wait in
        // pendingUsed until dialogueOrNext or a passing redo commits them.
        val words = if (pageComplete) BookDialogue.contains(
            state.page.sentences.joinToString(" ") { it.en },
            state.lesson.words.map { it.en },
        ).map { it.lowercase() } else emptyList()
        return state.copy(
            progress = if (pageComplete) progress.copy(readPending = false, readScore = scores.firstOrNull()) else progress,
            stage = Stage.FEEDBACK,
            revision = state.revision + 1,
            evaluation = evaluation,
            feedbackPassed = evaluation.pass,
            spoken = state.spoken + if (pageComplete || (state.through && source != "")) 1 else 0,
            lastResult = result,
            scores = state.scores + scores,
            feedbackHasScore = source == "",
            used = if (state.learn) state.used else state.used + words,
            pendingUsed = state.pendingUsed + if (state.learn) words else emptyList(),
            throughStamp = if (state.through) BookThroughStamp(
                evaluation.pass,
                if (source == "") result.score else null,
                if (source == "") Reading.stars(result.score) else null,
            ) else null,
            throughRetry = false,
        )
    }

    /**
     * Typed text in place of speech. Outside the through pass it marks sentences as passed by text
     * and moves straight on, without feedback.
     */
    fun typed(state: BookState, text: String): BookState {
        if ((state.stage != Stage.READING && !BookReadingCoach.canRetry(state)) || text.isBlank()) return state
        // Through pass: each reference token is marked by whether it appears in the typed text.
        // Because source is "text", the stamp gets no score or stars, feedbackHasScore is false
        // and spoken still grows.
        if (state.through) {
            val said = Reading.normalize(text).split(*charArrayOf()).toSet()
            val marks = state.reference.split(Regex("")).map { ref -> if (Reading.normalize(ref) in said) "good" else "miss" }
            return recordingResult(state, ReadingResult(0, marks), state.operation(0L), 0L, "text")
        }
        // The whole page counts as finished when not in per-sentence mode or when already at the
        // last sentence.
        val first = !state.progress.perSent || state.progress.readIdx >= state.page.sentences.lastIndex
        // The page's mark list is padded with nulls to the sentence count so every index below can
        // be written.
        val bk = state.progress.bkMarks[state.progress.page.toString()].orEmpty().toMutableList()
        while (bk.size < state.page.sentences.size) bk.add(null)
        // Finishing the page marks each sentence not already passed as a text pass; otherwise only
        // the current sentence is marked.
        if (first) bk.indices.forEach { index -> if (bk[index]?.pass != true) bk[index] = SentenceResult(null, emptyList(), true) }
        else bk[state.progress.readIdx] = SentenceResult(null, emptyList(), true)
        val progress = state.progress.copy(bkMarks = state.progress.bkMarks + (state.progress.page.toString() to bk))
        // Text containing CJK ideographs does not count as spoken
        val spokenStep = if (first && text.any { char -> char.code in 0x4e00..0x9fff }) 0 else 1
        val words = if (first) BookDialogue.contains(text, state.lesson.words.map { it.en }).map { it.lowercase() } else emptyList()
        return nextSentence(
            state.copy(
                progress = progress,
                evaluation = null,
                spoken = state.spoken + spokenStep,
                lastResult = null,
                used = if (state.learn) state.used else state.used + words,
                pendingUsed = state.pendingUsed + if (state.learn) words else emptyList(),
            )
        )
    }

    /**
     * Cuts short a model or word playback. MODEL goes to READING, WORD becomes ready, and
     * through-pass FEEDBACK returns to READING with throughRetry set.
     */
    fun interrupt(state: BookState): BookState = state.copy(
        stage = if (state.stage == Stage.MODEL || (state.through && state.stage == Stage.FEEDBACK)) Stage.READING else state.stage,
        revision = state.revision + 1,
        wordReady = state.wordReady || state.stage == Stage.WORD,
        throughStamp = null,
        throughRetry = state.through && state.stage == Stage.FEEDBACK,
    )

    fun modelReady(state: BookState): BookState = state.copy(stage = Stage.READING, revision = state.revision + 1)

    /**
     * Non-through skips need at least one try and at least flow.skipAfter tries, e.g. with
     * skipAfter 2 a single failed read cannot skip.
     */
    fun skip(state: BookState): BookState {
        if (state.stage !in setOf(Stage.READING, Stage.DIALOGUE) &&
            !BookReadingCoach.canRetry(state) &&
            (!state.through || state.stage !in setOf(Stage.FEEDBACK, Stage.MODEL))
        ) return state
        if (!state.through && (state.progress.readTries <= 0 || state.progress.readTries < state.flow.skipAfter)) return state
        if (state.through) return nextSentence(state.copy(throughStamp = null, throughRetry = false))
        // Skipping a dialogue leaves the page without a dialogue turn.
        if (state.stage == Stage.DIALOGUE) return nextPage(state)
        // In the middle of a per-sentence page, this turns off per-sentence mode and moves readIdx
        // one step on.
        if (state.progress.perSent && state.progress.readIdx < state.page.sentences.lastIndex) return nextSentence(
            state.copy(progress = state.progress.copy(perSent = false)),
        )
        // Same half-up rounding of the sentence parts as in recordingResult, falling back to the
        // last result's score.
        val score = if (state.progress.readParts.isNotEmpty()) {
            kotlin.math.floor(state.progress.readParts.average() + 0.5).toInt()
        } else {
            state.lastResult?.score
        }
        // Reuses typed with the full page text to mark the page and move on. Its stage checks
        // match those already passed here for non-through skips, so it does not return early. A
        // zero score is neither added nor stored.
        val skipped = typed(state, state.page.sentences.joinToString(" ") { it.en })
        return skipped.copy(
            scores = skipped.scores + listOfNotNull(score.takeIf { it != 0 }),
            progress = skipped.progress.copy(readScore = score.takeIf { it != 0 }),
        )
    }

    /**
     * Ignores options not offered by the current question and options already picked wrong.
     * quizRight counts only a correct first choice.
     */
    fun choose(state: BookState, option: Option): BookState {
        if (state.stage != Stage.QUESTION || state.questionSolved) return state
        val current = state.question ?: return state
        if (current.options.orEmpty().isEmpty() || current.options.orEmpty().none { it.id == option.id }) return state
        if (option.id in state.quizWrong) return state
        return state.copy(
            quizTries = state.quizTries + 1,
            quizRight = state.quizRight + if (option.ok && state.quizTries == 0) 1 else 0,
            questionSolved = option.ok,
            quizWrong = state.quizWrong + if (option.ok) emptySet() else setOf(option.id),
            revision = state.revision + 1,
        )
    }

    fun wordModelReady(state: BookState): BookState = if (state.stage == Stage.WORD && !state.wordReady) {
        state.copy(revision = state.revision + 1, wordReady = true)
    } else state

    /**
     * Checks a retry of a dialogue reply. With no result, marks come from whether each reference
     * token appears in the expected text. A pass moves to DIALOGUE_REPLY and commits pendingUsed;
     * a fail stays in DIALOGUE_REDO.
     */
    fun redo(
        state: BookState,
        result: ReadingResult?,
        expected: String?,
        owner: Operation,
        token: Long,
    ): BookState {
        if (!state.accepts(owner, token) || state.stage != Stage.DIALOGUE_REDO) return state
        if (result != null && !result.hasSpeech) return state
        val reference = state.reference
        val marks = result?.marks ?: reference.split(Regex("")).map { ref ->
            if (Reading.normalize(expected ?: "").split(*charArrayOf()).contains(Reading.normalize(ref))) "good" else "miss"
        }
        val pass = Reading.practice(reference, result?.score, marks).pass
        return state.copy(
            stage = if (pass) Stage.DIALOGUE_REPLY else Stage.DIALOGUE_REDO,
            revision = state.revision + 1,
            spoken = state.spoken + if (expected == null) 0 else 1,
            lastResult = result,
            used = if (pass) state.used + state.pendingUsed else state.used,
            pendingUsed = if (pass) emptySet() else state.pendingUsed,
            redoTries = state.redoTries + 1,
            feedbackHasScore = result != null,
            redoMarks = marks,
        )
    }

    /**
     * Records a dialogue turn. Typed turns skip beginAnswer, so they add neither spoken nor a
     * score. A turn that needs a redo keeps its words pending until redo passes. dialogueRetried
     * stays true once set for this page.
     */
    fun answer(
        current: BookState,
        turn: DialogueTurn,
        owner: Operation,
        token: Long,
        typed: Boolean = false,
    ): BookState {
        if (!current.accepts(owner, token) || current.stage != Stage.DIALOGUE || turn.said.isBlank()) return current
        val base = if (typed) current else beginAnswer(current, turn.said, turn.score)
        return base.copy(
            stage = if (turn.needsRedo) Stage.DIALOGUE_REDO else Stage.DIALOGUE_REPLY,
            revision = current.revision + 1,
            evaluation = null,
            lastResult = null,
            dialogueRetried = current.dialogueRetried || (turn.keepTask && !turn.noCount),
            dialogueTurn = turn,
            dialogueHistory = current.dialogueHistory + turn,
            redoTries = 0,
            feedbackHasScore = false,
            used = current.used + if (turn.needsRedo) emptyList() else turn.used.map { it.lowercase() },
            pendingUsed = current.pendingUsed + if (turn.needsRedo) turn.used.map { it.lowercase() } else emptyList(),
            redoMarks = emptyList(),
        )
    }

    fun beginAnswer(current: BookState, text: String, score: Int? = null): BookState {
        if (current.stage != Stage.DIALOGUE || text.isBlank()) return current
        // Text in the same ideograph range as in typed leaves the counters unchanged.
        if (text.any { it.code in 0x4e00..0x9fff }) return current
        return current.copy(
            spoken = current.spoken + 1,
            scores = current.scores + listOfNotNull(score.takeIf { it != 0 }),
        )
    }

    /**
     * A leading "dialogue_result" activity means this feedback belongs to a dialogue; it is
     * dropped and a pass then moves to the next page.
     */
    fun afterFeedback(s: BookState): BookState {
        if (s.stage != Stage.FEEDBACK) return s
        val activity = s.activities.firstOrNull()?.kind == "dialogue_result"
        // throughFirst counts through-pass sentences passed on the first try; throughTotal counts
        // the ones attempted.
        val progress = if (s.through && s.feedbackPassed && s.progress.readTries == 1) {
            s.copy(throughFirst = s.throughFirst + 1)
        } else s
        val cleared = progress.copy(
            activities = if (activity) progress.activities.drop(1) else progress.activities,
            throughStamp = null,
            throughRetry = false,
        )
        // On a fail, the through pass moves on after three tries. Otherwise the learner returns to
        // READING in the through pass, to DIALOGUE after a dialogue, or to MODEL to hear the
        // sentence again.
        if (!s.feedbackPassed) return if (s.through && s.progress.readTries >= 3) nextSentence(cleared) else cleared.copy(
            stage = if (s.through) Stage.READING else if (activity) Stage.DIALOGUE else Stage.MODEL,
            revision = s.revision + 1,
            throughRetry = s.through,
        )
        return if (activity) nextPage(cleared) else nextSentence(cleared)
    }

    /**
     * A turn with keepTask asks the same dialogue question again; any other turn ends the page.
     */
    fun afterDialogue(s: BookState): BookState {
        if (s.stage != Stage.DIALOGUE_REPLY) return s
        val turn = s.dialogueTurn
        return if (turn?.keepTask == true) s.copy(
            stage = Stage.DIALOGUE,
            revision = s.revision + 1,
        ) else nextPage(s)
    }

    /**
     * A pass or a third through try marks the stamp as leaving, and later calls return the state
     * unchanged. A fail with fewer tries goes through afterFeedback at once for a retry.
     */
    fun throughStampReady(state: BookState): BookState {
        if (!state.through || state.stage != Stage.FEEDBACK || state.throughStamp == null || state.throughStamp.leaving) return state
        return if (state.feedbackPassed || state.progress.readTries >= 3) {
            state.copy(revision = state.revision + 1, throughStamp = state.throughStamp.copy(leaving = true))
        } else afterFeedback(state)
    }

    /**
     * Averages whichever first-try ratios exist, e.g. reading 8/10 = 0.8 and quiz 3/3 = 1.0
     * average 0.9, giving 3 stars; 0.7 gives 2. With no ratios the average is 1.0. Any stage other
     * than COMPLETE gives 1.
     */
    fun stars(s: BookState): Int {
        if (s.stage != Stage.COMPLETE) return 1
        val read = if (s.progress.readEval > 0) s.progress.readFirst.toDouble() / s.progress.readEval else null
        val quiz = if (s.quizTotal > 0) s.quizRight.toDouble() / s.quizTotal else null
        val through = if (s.throughTotal > 0) s.throughFirst.toDouble() / s.throughTotal else null
        val pct = listOfNotNull(read, quiz, through).takeIf { list -> list.isNotEmpty() }?.average() ?: 1.0
        return 1 + (if (pct >= 0.60) 1 else 0) + (if (pct >= 0.85) 1 else 0)
    }

    /**
     * Question items get their page quiz built here. The page's 1-based position among the
     * pageQuestions keys is stored, or 0 when the page has no entry. Word items get their quiz
     * later in proceed, so only questions count toward quizTotal here.
     */
    private fun enterActivity(state: BookState): BookState {
        val item = state.activity?.takeIf { entry -> entry.kind == "question" }
        val quiz = item?.question?.let { question -> BookPractice.pageQuiz(question) }
        val activities = quiz?.let {
            state.activities.toMutableList().also { all ->
                all[state.activityIndex] = state.activity!!.copy(
                    question = it.question,
                    quizText = it.text,
                    quiz = it,
                    pageQuestionIndex = state.pageQuestions.keys.toList().indexOf(state.progress.page) + 1,
                    pageQuestionTotal = state.pageQuestions.size,
                )
            }
        } ?: state.activities
        return state.copy(
            stage = if (state.activity?.kind == "word") Stage.WORD else Stage.QUESTION,
            revision = state.revision + 1,
            activities = activities,
            quizTries = 0,
            quizTotal = state.quizTotal + if (state.activity?.kind == "word") 0 else 1,
            questionSolved = false,
            quizWrong = emptySet(),
            wordReady = false,
            wordPartStage = -1,
            wordPartSplit = false,
            wordPartSummary = false,
            wordPartJoined = false,
            wordPartPlaying = false,
            wordPartTarget = null,
        )
    }

    /**
     * After the last activity the list is cleared and the page goes to its dialogue or the next
     * page.
     */
    private fun nextActivity(s: BookState): BookState = if (s.activityIndex + 1 < s.activities.size) {
        enterActivity(s.copy(activityIndex = s.activityIndex + 1))
    } else {
        dialogueOrNext(s.copy(activities = emptyList(), activityIndex = 0))
    }

    private fun dialogueOrNext(state: BookState): BookState {
        // Pending words are committed before asking BookDialogue.question. readTries is reset so
        // the skip threshold counts dialogue attempts only.
        val ready = state.copy(used = state.used + state.pendingUsed, pendingUsed = emptySet())
        return if (BookDialogue.question(ready) != null) ready.copy(
            progress = ready.progress.copy(readTries = 0),
            stage = Stage.DIALOGUE,
            revision = ready.revision + 1,
        ) else nextPage(ready)
    }

    /**
     * progress.page is 1-based, so pages[page] is the next page, e.g. on page 2 of 3 it is the
     * third page.
     */
    private fun nextPage(s: BookState): BookState = if (s.progress.page < s.lesson.pages.size) {
        s.copy(
            progress = BookReading.beginPage(
                s.progress,
                s.progress.page + 1,
                s.lesson.pages[s.progress.page].sentences.size,
            ),
            stage = Stage.MODEL,
            revision = s.revision + 1,
            evaluation = null,
            activities = emptyList(),
            throughTotal = s.throughTotal + if (s.through) 1 else 0,
            dialogueRetried = false,
            dialogueTurn = null,
        )
    } else if (s.learn && !s.through && s.flow.enabled("book_through")) {
        s.copy(
            progress = BookReading.beginPage(
                s.progress,
                1,
                s.lesson.pages.first().sentences.size,
            ),
            stage = Stage.MODEL,
            revision = s.revision + 1,
            through = true,
            activities = emptyList(),
            throughTotal = 1,
        )
    } else {
        // throughPraisePending makes proceed show praise once before completing when this was the
        // through pass.
        s.copy(
            stage = Stage.CLOSING,
            revision = s.revision + 1,
            activities = emptyList(),
            throughPraisePending = s.through,
        )
    }

    private fun nextSentence(s: BookState): BookState {
        // Another sentence on the page goes back to MODEL with the try count reset.
        if (s.progress.readIdx + 1 < s.page.sentences.size) {
            return s.copy(
                progress = s.progress.copy(readIdx = s.progress.readIdx + 1, readTries = 0),
                stage = Stage.MODEL,
                revision = s.revision + 1,
                evaluation = null,
                throughTotal = s.throughTotal + if (s.through) 1 else 0,
            )
        }
        // The through pass has no activities or dialogues, only pages.
        if (s.through) return nextPage(s)
        // Activities follow the order of the enabled children of the "book_pages" flow node. Word
        // and question items exist only in learn mode; a missing new word or page question is
        // skipped.
        val activities = s.flow.node("book_pages")?.arrayObjects("children")
            ?.filter { it.boolean("enabled") }
            ?.mapNotNull {
                when (it.string("type")) {
                    "book_word" -> if (!s.learn) null else BookPractice.newWord(s)?.let { w ->
                        ActivityItem("word", word = w)
                    }
                    "book_question" -> if (!s.learn) null else s.pageQuestions[s.progress.page]?.let { q ->
                        ActivityItem("question", question = q)
                    }
                    else -> null
                }
            }.orEmpty()
        // With no activities the page goes straight to its dialogue or the next page; in both
        // cases readPending is cleared.
        if (activities.isEmpty()) return dialogueOrNext(s.copy(progress = s.progress.copy(readPending = false)))
        return enterActivity(
            s.copy(progress = s.progress.copy(readPending = false), activities = activities, activityIndex = 0)
        )
    }
}
