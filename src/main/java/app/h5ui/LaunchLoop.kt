/*
 * Runs ActionLoop in a pointer event scope until the coroutine is cancelled.
 */
package app.h5ui

import androidx.compose.ui.input.pointer.PointerInputScope

internal suspend fun PointerInputScope.LaunchLoop() {
    awaitPointerEventScope {
        ActionLoop()
    }
}
