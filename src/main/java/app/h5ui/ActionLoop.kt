package app.h5ui

import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass

// Consumes every change of each main-pass pointer event, forever.
internal suspend fun AwaitPointerEventScope.ActionLoop() {
    while (true) {
        // The loop exits only through cancellation of the enclosing coroutine.
        for (queued in awaitPointerEvent(PointerEventPass.Main).changes) {
            queued.consume()
        }
    }
}
