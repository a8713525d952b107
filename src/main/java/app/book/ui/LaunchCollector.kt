package app.book.ui

import androidx.compose.ui.input.pointer.PointerInputScope

// Pointer input that swallows all events (see [CollectLoop]).
internal val LaunchCollector: suspend PointerInputScope.() -> Unit = {
    awaitPointerEventScope(CollectLoop)
}
