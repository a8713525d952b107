package app.lesson

import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass

// Watches pointer events at the initial pass; the first press turns on
// auto-advance and re-renders once.
class StateRenderer(
    val viewModel: LearningViewModel,
) {
    suspend fun AwaitPointerEventScope.render() {
        while (true) {
            // The initial pass sees the event before children do. Nothing here consumes it, so the
            // press still reaches them.
            val event = awaitPointerEvent(PointerEventPass.Initial)
            if (event.changes.any { it.pressed }) {
                // The guard re-renders only on the off-to-on switch. The loop runs until the scope
                // is cancelled.
                if (!viewModel.autoAdvance) {
                    viewModel.autoAdvance = true
                    viewModel.shopReminder.render()
                }
            }
        }
    }
}
