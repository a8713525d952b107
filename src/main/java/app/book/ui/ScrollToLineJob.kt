/*
 * Scrolls a page so that a target line sits near the top of the viewport. The offset is estimated
 * from the heights BookPageBody records in scrollState, plus the 6dp spacing between lines.
 */
package app.book.ui

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import app.words.ui.animateScrollBy

internal class ScrollToLineJob(
    private val enabled: Boolean,
    private val targetLine: Int,
    private val scroller: ScrollState,
    private val scrollState: SnapshotStateMap<Int, Int>,
    private val lineHeightDensity: Density,
    private val converter: Density,
    private val isCompact: Boolean,
) {
    suspend operator fun invoke() {
        // A negative targetLine, or an inactive page, means there is nothing to scroll to.
        if (!enabled || targetLine < 0) return
        // Lines not yet measured are missing from the map and count as 0. Example: heights {0:100,
        // 1:120, 2:80} with targetLine 3 sum to 300.
        val measuredOffsets = scrollState.filter { it.key < targetLine }.values.sum()
        // At density 1 this adds 18 for three gaps, giving 318.
        val estimate = measuredOffsets + with(lineHeightDensity) { 6.dp.roundToPx() } * targetLine
        val pad = if (isCompact) 12 else 24
        // Removing the 24dp pad gives 294. The result is clamped at 0 so early lines never produce
        // a negative position.
        val adjustedTarget = maxOf(0, estimate - with(converter) { pad.dp.roundToPx() })
        // The scroll is relative, so the current position is subtracted to land on adjustedTarget.
        animateScrollBy(scroller, adjustedTarget - scroller.value)
    }
}
