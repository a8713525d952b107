/*
 * Runs one reading assessment while holding audio focus: it requests focus, builds a task from the
 * operation and reference, runs the launcher off the main thread, and applies the result or error
 * only while canApply still accepts the operation. Focus is always released, whatever the outcome.
 */
package app.lesson

import android.media.AudioFocusRequest
import com.dalrenex.talk.core.Operation
import com.dalrenex.talk.core.ReaderState
import com.dalrenex.talk.core.ReadingResult
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun LearningViewModel.readSession(
    operation: Operation,
    readerState: ReaderState
) {
    // Declared outside the try so the finally block can release it. It stays null if request()
    // throws.
    var focusRequest: AudioFocusRequest? = null
    try {
        focusRequest = audioPlayer.request()
        val task = buildOperationTask(
            operation = operation,
            reference = readerState.reference
        )
        // The launcher runs on the IO dispatcher. Its loading and feedback callbacks call back
        // into the view model from there.
        val result: ReadingResult = withContext(Dispatchers.IO) {
            ReadingLauncher(
                assessment = assessment,
                task = task,
                onState = { noteAssessmentLoading(readerState) },
                onFeedback = { noteAssessmentFeedback(operation) }
            )
        }
        // canApply is checked again after the suspension, so a result for an operation that no
        // longer applies is dropped.
        if (canApply(operation)) handleResult(result, operation)
    } catch (cancelled: CancellationException) {
        // Rethrown so coroutine cancellation propagates instead of reaching the generic error
        // handler below.
        throw cancelled
    } catch (error: Exception) {
        if (canApply(operation)) handleError(error)
    } finally {
        audioPlayer.release(focusRequest)
        // The capture state is reset to IDLE only for an operation that still applies, so a stale
        // session does not overwrite a newer one's state.
        if (canApply(operation)) {
            updateState(uiState.value.copy(captureState = CaptureState.IDLE))
        }
    }
}
