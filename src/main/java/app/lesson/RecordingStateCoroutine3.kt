/*
 * Moves the UI into the RECORDING capture phase, but first cancels by throwing
 * CancellationException if the operation no longer applies or the coroutine is not active.
 */
package app.lesson

import com.dalrenex.talk.core.BookState
import com.dalrenex.talk.core.Operation
import com.dalrenex.talk.core.Stage
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import app.lesson.LearningViewModel as BookViewModel
import app.lesson.RecordingPhase as CaptureState

suspend fun BookViewModel.recordingStateCoroutine3(operation: Operation, stateRef: Ref.ObjectRef<BookState>) {
    if (!canApply(operation) || !isActive) throw CancellationException()
    // The assessment message is set only in the DIALOGUE stage, where a prefix is joined to the
    // reference; every other stage clears it.
    updateState(uiState.value.copy(capture = CaptureState.RECORDING, assessmentStatusMessage = if (stateRef.element.stage == Stage.DIALOGUE) "照着例句说：" + stateRef.element.reference else ""))
}
