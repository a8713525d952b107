/*
 * Opens a pointer-event scope and runs the endless Main-pass await loop inside it.
 */
package app.membership.ui

import androidx.compose.ui.input.pointer.PointerInputScope

internal suspend fun PointerInputScope.MainLoopLauncher() {
    awaitPointerEventScope {
        MainDispatcherLoop()
    }
}
