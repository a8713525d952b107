/*
 * Installs tap detection on a pointer scope and hands each press to a MarkRecord built from the
 * same flag, callbacks, session and state, so holding the control records.
 */
package app.review

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import app.composables.LearningSurface

class RecordingLifecycleJob(
    private val enabled: Boolean,
    private val onStop: () -> Unit,
    private val viewModel: PracticeSession,
    private val controls: LearningSurface,
    private val recordingState: MutableState<Boolean>,
) : suspend (PointerInputScope) -> Unit {

    override suspend fun invoke(scope: PointerInputScope) {
        // Built on each run of the pointer block, capturing the constructor values.
        val block = MarkRecord(enabled, onStop, viewModel, controls, recordingState)
        scope.detectTapGestures(onPress = block)
    }
}
