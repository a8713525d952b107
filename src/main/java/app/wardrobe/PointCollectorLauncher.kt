/*
 * Runs collectPoints inside an event scope and suspends until pointer input is cancelled.
 */
package app.wardrobe

import androidx.compose.ui.input.pointer.PointerInputScope

internal suspend fun PointerInputScope.launchPointCollector(
    state: MotionState,
    now: () -> Double
) {
    awaitPointerEventScope { collectPoints(state, now) }
}
