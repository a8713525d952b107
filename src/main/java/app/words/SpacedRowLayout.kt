/*
 * Measures every child at a fixed 38dp width and an `itemSpacing`-dp height, then reports a layout
 * as wide as the maximum width and as tall as one child. Placement is handed to
 * `RowPlacementBlock` with a step value.
 */
package app.words

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import app.book.ui.RowPlacementBlock

class SpacedRowLayout(
    val itemSpacing: Float,
    val isVertical: Boolean,
) : MeasurePolicy {

    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints,
    ): MeasureResult {
        val dotSize = 38.dp.roundToPx()
        val dotPx = itemSpacing.dp.roundToPx()
        val placeables = measurables.map { measurable ->
            measurable.measure(Constraints.fixed(dotSize, dotPx))
        }
        // 计算出间隙的值
        val firstX = if (isVertical) {
            // Vertical mode uses a fixed 41dp step. Otherwise the free width is split over the
            // gaps: at density 1, a width of 400 with 5 children gives (400−38)/4 = 90.5. With one
            // or zero children the divisor is coerced to 1, which avoids division by zero.
            41.dp.toPx()
        } else {
            (constraints.maxWidth - dotSize).toFloat() / (placeables.size - 1).coerceAtLeast(1)
        }
        return layout(
            constraints.maxWidth, dotPx, emptyMap(), RowPlacementBlock(
                firstX, 1, placeables
            )
        )
    }
}
