package app.lesson

import com.dalrenex.talk.core.BookState
import com.dalrenex.talk.core.Operation
import kotlinx.coroutines.delay

private suspend fun RedoSubmitSuspend(
    expectedGeneration: Long,
    viewModel: LearningViewModel,
    state: BookState,
    operation: Operation
) {
    // State may change during this pause, so every condition below is checked only after it.
    delay(400)
    // Only redo when no newer attempt has started and capture is idle.
    if (viewModel.canApply(operation) && viewModel.isActive && expectedGeneration == viewModel.generation && viewModel.stateHolder.state.value.captureState == CaptureState.IDLE) {
        viewModel.prepareSpeech(0, true, "redo", null, state.reference)
    }
}
