/*
 * When local is false, returns at once. Otherwise it listens for taps in this pointer scope and
 * passes the four state holders to trackPress on each press.
 */
package app.lesson

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope

private suspend fun PointerInputScope.ConditionalSyncCoroutine(
    local: Boolean,
    showState: MutableState<ResourceDownloadState?>,
    context: MutableState<ResourceDownloadContext?>,
    default: MutableState<String>,
    state: MutableState<String?>,
): Unit {
    if (!local) return
    // detectTapGestures keeps handling gestures until the pointer scope is cancelled.
    detectTapGestures(onPress = {
        trackPress(showState, context, default, state)
    })
    return@ConditionalSyncCoroutine
}
