/*
 * Turns a pointer's x-position into a bar index and follows one press. The first down selects a
 * bar, and each later event re-selects from its first change. This repeats until no pointer is
 * still pressed.
 */
package app.progress

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputChange
import kotlin.math.floor

object BarSelectionCollector {
    /**
     * Picks the bar index under the given x-offset.
     */
    fun selectFromOffset(
        bars: List<Any?>,
        onSelect: (Int) -> Unit,
        state: AwaitPointerEventScope,
        downX: Float
    ) {
        if (bars.isEmpty()) return
        // The x-position is scaled to the bar count and then floored. For example, x = 130 on a
        // width of 300 with 5 bars gives floor(2.17) = 2. coerceIn clamps drags beyond either edge
        // to the first or last bar.
        val index = floor(downX / state.size.width * bars.size).toInt()
        onSelect(index.coerceIn(bars.indices))
    }
}

internal suspend fun AwaitPointerEventScope.collectBarSelection(bars: List<Any?>, onSelect: (Int) -> Unit) {
    val down = awaitFirstDown()
    BarSelectionCollector.selectFromOffset(bars, onSelect, this, down.position.x)
    // The events are consumed so that other pointer handlers see them as already used.
    down.consume()
    while (true) {
        val event = awaitPointerEvent(PointerEventPass.Main)
        val change: PointerInputChange? = event.changes.firstOrNull()
        if (change != null) {
            BarSelectionCollector.selectFromOffset(bars, onSelect, this, change.position.x)
            change.consume()
        }
        // The event that lifts the last pointer still updates the selection before the loop ends.
        if (event.changes.none { it.pressed }) break
    }
}
