/*
 * Handles one press on the record control. A press while disabled calls onStop instead of
 * recording. When enabled and the session status is "ready", it sets the recording flag, starts
 * recording, then waits for the press to finish. It ends the recording on release or cancels it if
 * the gesture is cancelled.
 */
package app.review

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import app.composables.LearningSurface
import app.composables.runIfActionEnabled

class MarkRecord(
    private val enabled: Boolean,
    private val onStop: () -> Unit,
    private val viewModel: PracticeSession,
    private val controls: LearningSurface,
    private val recordingState: MutableState<Boolean>,
) : suspend (PressGestureScope, Offset) -> Unit {

    override suspend fun invoke(pressScope: PressGestureScope, offset: Offset) {
        // A disabled control never touches the session or the flag.
        if (!enabled) {
            onStop.invoke()
            return
        }
        if (viewModel.status != "ready") return
        recordingState.value = true
        controls.runIfActionEnabled("controls", "recordStart", viewModel::startRecording)
        try {
            val didRecord = pressScope.tryAwaitRelease()
            if (didRecord) {
                controls.runIfActionEnabled("controls", "recordEnd", viewModel::endRecording)
            } else {
                controls.runIfActionEnabled("controls", "recordCancel", viewModel::cancelRecording)
            }
        } finally {
            // Runs even if the wait is cancelled, so the flag cannot stay true once waiting has
            // begun.
            recordingState.value = false
        }
    }
}
