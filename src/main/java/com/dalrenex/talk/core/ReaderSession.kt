/*
 * Runs a reading lesson page by page as pure transitions: each function takes a ReaderState and
 * returns a copy with a new phase and a revision one higher, or returns it unchanged when the call
 * does not apply. Speech results and page advances must carry an Operation matching the current
 * revision and page, so any transition in between makes an older one stale. The best score per
 * page is kept, and stars summarise how many pages passed.
 */
package com.dalrenex.talk.core

import java.util.UUID

object ReaderSession {
    const val RETRY_DELAY_MS = 500L
    const val PASS_DELAY_MS = 1_100L

    /**
     * Rejects a lesson with no pages or with a page that has no sentences; a review context must
     * have a key starting with "review:" and list this lesson among its books.
     */
    fun start(lesson: Lesson, review: ReviewContext? = null): ReaderState {
        require(lesson.pages.isNotEmpty())
        require(lesson.pages.all { it.sentences.isNotEmpty() })
        if (review != null) {
            require(
                review.key.startsWith("review:") && review.books.any { it.lessonId == lesson.id },
            )
        }
        return ReaderState(UUID.randomUUID().toString(), lesson, review)
    }

    fun ready(state: ReaderState): ReaderState {
        if (state.finished || state.phase == ReaderPhase.PASS) return state
        // The phase follows the latest result on this page: PASS, RETRY, or READY if the page has
        // no result yet.
        val phase = state.results[state.page]
            ?.let { if (it.latest.pass) ReaderPhase.PASS else ReaderPhase.RETRY }
            ?: ReaderPhase.READY
        return state.copy(phase = phase, revision = state.revision + 1)
    }

    fun interrupt(state: ReaderState): ReaderState {
        if (state.finished) return state
        // Only LISTENING is rolled back, but the revision still rises, so an Operation taken
        // before the interrupt no longer matches.
        val phase = if (state.phase != ReaderPhase.LISTENING) {
            state.phase
        } else {
            state.results[state.page]
                ?.let { if (it.latest.pass) ReaderPhase.PASS else ReaderPhase.RETRY }
                ?: ReaderPhase.READY
        }
        return state.copy(phase = phase, revision = state.revision + 1)
    }

    fun listen(state: ReaderState): ReaderState {
        if (state.finished || state.phase == ReaderPhase.PASS) return state
        return state.copy(phase = ReaderPhase.LISTENING, revision = state.revision + 1)
    }

    fun result(
        state: ReaderState,
        result: ReadingResult,
        owner: Operation,
        now: Long,
    ): ReaderState {
        if (!state.accepts(owner, now)) return state
        // A result without speech, or one arriving outside READY or RETRY, leaves the state
        // unchanged and counts no attempt.
        if (state.phase !in setOf(ReaderPhase.READY, ReaderPhase.RETRY) || !result.hasSpeech) {
            return state
        }

        val evaluation = Reading.evaluate(state.reference, result)
        val missing = evaluation.missing.take(3).joinToString("、")
        val extra = evaluation.red.take(2).joinToString("、")
        // Up to three missing words come first, with up to two misread words appended; with none
        // missing, up to three misread words are listed; otherwise only stars are shown.
        val feedback = when {
            evaluation.missing.isNotEmpty() ->
                "$missing 没读出来${if (evaluation.red.isNotEmpty()) "，$extra 没读准" else ""}"
            evaluation.red.isNotEmpty() ->
                "${evaluation.red.take(3).joinToString("、")} 没读准"
            else -> "整句 ${Reading.stars(result.score)} 颗星，再响亮一点"
        }
        val score = ReaderScore(evaluation.pass, result.score, result.marks, feedback)
        val previous = state.results[state.page]?.best
        // A pass beats a fail; when both pass or both fail, a score at least as high replaces the
        // old one, so ties go to the newer attempt.
        val best = if (
            previous == null ||
            score.pass && !previous.pass ||
            score.pass == previous.pass && score.score >= previous.score
        ) {
            score
        } else {
            previous
        }
        // Attempt numbers count per page from 1.
        val number = state.attempts.count { it.page == state.page } + 1
        return state.copy(
            revision = state.revision + 1,
            phase = if (score.pass) ReaderPhase.PASS else ReaderPhase.RETRY,
            results = state.results + (state.page to ReaderPageResult(score, best)),
            attempts = state.attempts + ReaderAttempt(state.page, number, state.reference, score),
        )
    }

    fun advance(state: ReaderState, owner: Operation, now: Long): ReaderState =
        when {
            !state.accepts(owner, now) || state.phase != ReaderPhase.PASS -> state
            // page is 1-based, so page equal to pages.size means the last page has passed, and the
            // lesson completes instead of moving on.
            state.page == state.lesson.pages.size -> {
                state.copy(phase = ReaderPhase.COMPLETE, revision = state.revision + 1)
            }
            else -> {
                state.copy(
                    page = state.page + 1,
                    phase = ReaderPhase.READY,
                    revision = state.revision + 1,
                )
            }
        }

    /**
     * There is no finished check, so this also overrides COMPLETE.
     */
    fun exit(state: ReaderState): ReaderState =
        state.copy(phase = ReaderPhase.EXITED, revision = state.revision + 1)

    fun stars(state: ReaderState): Int {
        if (state.results.isEmpty()) return 1
        // With 5 pages and 3 passed, the rate is 0.6, giving 2 stars; all 5 passed gives 3.
        val rate = state.passed.toDouble() / state.lesson.pages.size
        return 1 + (if (rate >= 0.6) 1 else 0) + (if (state.passed == state.lesson.pages.size) 1 else 0)
    }
}
