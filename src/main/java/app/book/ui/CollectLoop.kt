package app.book.ui

import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass

// Consumes every pointer change of the main pass, forever.
internal val CollectLoop: suspend AwaitPointerEventScope.() -> Unit = {
    while (true) {
        // Ends only when cancelled. Consumed changes read as already handled further on.
        val event = awaitPointerEvent(PointerEventPass.Main)
        event.changes.forEach { it.consume() }
    }
}
