/*
 * After an optional pause, this applies a quiz result: it stops speaking and, on a question stage,
 * records a transcript row and reports progress, then calls onFinished.
 */
package app.lesson

import android.animation.ValueAnimator
import com.dalrenex.talk.core.BookState
import com.dalrenex.talk.core.Operation
import com.dalrenex.talk.core.Stage
import app.lesson2.TranscriptRow
import kotlinx.coroutines.delay
import app.lesson.LearningViewModel as BookViewModel

private suspend fun BookViewModel.quizResultCoroutine(operation: Operation, bookState: BookState, onFinished: () -> Unit) {
    // The 220 ms pause is skipped when system animations are turned off.
    if (ValueAnimator.areAnimatorsEnabled()) delay(220L)
    // This is checked after the pause, so a stale operation or an inactive model returns without
    // calling onFinished.
    if (!canApply(operation) || !isActive) return
    setSpeaking(false)
    if (bookState.stage == Stage.QUESTION) {
        // A row needs a solved question or two wrong picks; its key, for example 3:1:q7, keeps the
        // same question from being added twice.
        if (reportState.isActiveTurn() && reportState.turnId == bookState.id && bookState.stage == Stage.QUESTION && bookState.activity?.kind == "question" && (bookState.questionSolved || bookState.quizWrong.size >= 2)) bookState.question?.let { question -> val key = "${bookState.progress.page}:${bookState.activityIndex}:${question.id}"; if (reportState.wordCache.putIfAbsent(key, reportState.turns.size) == null) { reportState.turns += TranscriptRow("quiz", question = question, picks = bookState.quizWrong + question.options.filter { it.ok }.map { it.id }, pictures = bookState.activity?.pictures.orEmpty()); reportState.turnCount++ } }
        reporter.report(bookSource.meta.key(), bookState, reportState.turns, uiState.value.autoPlay, uiState.value.showHints, uiState.value.level.name.lowercase(), false)
    }
    onFinished()
}
