package app.membership.ui

import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass

// Waits on every pointer event over the sheet for as long as it is shown.
internal suspend fun AwaitPointerEventScope.MainDispatcherLoop() {
    // Never returns on its own; it ends only when the pointer input is cancelled.
    while (true) {
        awaitPointerEvent(PointerEventPass.Main)
    }
}
