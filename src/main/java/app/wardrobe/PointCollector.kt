/*
 * Sends the position of the first change in each Main-pass event to the motion, timed relative to
 * state.baseSeconds. Events without changes are skipped, and the loop runs until it is cancelled.
 */
package app.wardrobe

import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass

internal suspend fun AwaitPointerEventScope.collectPoints(
    state: MotionState,
    now: () -> Double
) {
    while (true) {
        val event = awaitPointerEvent(PointerEventPass.Main)
        val pos = event.changes.firstOrNull()?.position ?: continue
        val seconds = now()
        state.motion?.point(pos.x.toDouble(), pos.y.toDouble(), seconds - state.baseSeconds)
    }
}
