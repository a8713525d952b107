/*
 * Judges a spoken dialogue answer and, if the operation is still current, folds the resulting turn
 * into the book session. On success or failure, recording is then stopped and the phase reset to
 * IDLE, unless a newer answer has started since snapshotAnswerCounter was taken.
 */
package app.lesson

import com.dalrenex.talk.core.BookDialogue
import com.dalrenex.talk.core.BookSession
import com.dalrenex.talk.core.BookState
import com.dalrenex.talk.core.BookTeacherSpeech
import com.dalrenex.talk.core.Operation
import com.dalrenex.talk.data.JudgeAttempt

internal suspend fun runDialogueAnswer(
    viewModel: BookViewModel,
    bookState: BookState,
    answer: String,
    termsAccepted: Boolean,
    payloadOperation: Operation,
    preparedSpeech: BookState,
    turnIndex: Int?,
    snapshotAnswerCounter: Long,
) {
    try {
        val judge = if (viewModel.stateHolder.value.judgeDisabled) JudgeAttempt(enabled = false)
            else viewModel.judgeClient.answer(bookState, answer, termsAccepted)
        // The judge call may suspend, so the operation and the view model are checked again before
        // any state changes, and a stale result is dropped.
        if (viewModel.canApply(payloadOperation) && viewModel.isActive) {
            val currentQuestion = BookDialogue.question(preparedSpeech)
            val turn = BookDialogue.answer(bookState, answer, judge.judge, judge.enabled).copy(
                prompt = currentQuestion?.let { BookTeacherSpeech.dialogueQuestion(it, preparedSpeech.teacherLanguage).main }
                    ?: preparedSpeech.teacherLine?.main.orEmpty(), index = turnIndex,
            )
            viewModel.setRecording(false)
            viewModel.setUiState(viewModel.stateHolder.value.copy(phase = RecordingPhase.IDLE, sessionId = ""))
            // The holder's latest bookState is preferred over the one passed in, which is used
            // only when the holder has none.
            viewModel.renderState(BookSession.answer(viewModel.stateHolder.value.bookState ?: bookState, turn, payloadOperation, viewModel.accountSession.revision, true), true)
        }
    } catch (throwable: Throwable) {
        // A matching counter means no later answer has begun, so clearing the recording here
        // cannot cut off a newer attempt.
        if (viewModel.answerCounter == snapshotAnswerCounter) {
            viewModel.setRecording(false)
            if (viewModel.canApply(payloadOperation)) viewModel.setUiState(viewModel.stateHolder.value.copy(phase = RecordingPhase.IDLE, sessionId = ""))
        }
        throw throwable
    }
    if (viewModel.answerCounter == snapshotAnswerCounter) {
        viewModel.setRecording(false)
        if (viewModel.canApply(payloadOperation)) viewModel.setUiState(viewModel.stateHolder.value.copy(phase = RecordingPhase.IDLE, sessionId = ""))
    }
}
