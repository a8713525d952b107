/*
 * Custom layout whose width is always the maximum incoming width. Its height is the sum of child
 * heights and gaps, clamped into the height constraints.
 */
package app.book.ui

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.constrainHeight
import kotlin.math.roundToInt

// Stacks children vertically; the gap after a child is scaled by its SpacingAmount layout id
class SpacedRowMeasurePolicy(val spacing: Dp) : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        // Children keep the parent's width limits but get no height limit, so one child's height
        // never depends on its siblings or on the parent's height.
        val placeables = measurables.map { measurable ->
            measurable.measure(constraints.copy(minHeight = 0, maxHeight = Constraints.Infinity))
        }
        val spacings = buildList(measurables.size) {
            // The gap before child i comes from child i-1's SpacingAmount, or 1 if it has none.
            // With 8dp spacing at density 2 and an amount of 0.5, the gap is 8px.
            measurables.forEachIndexed { index, _ ->
                add(if (index == 0) 0 else (spacing.toPx() * ((measurables[index - 1].layoutId as? SpacingAmount)?.amount ?: 1f)).roundToInt())
            }
        }
        val width = constraints.maxWidth
        // If the clamp lowers the height, children lower down are still placed at their full
        // offsets past the layout's bottom.
        val height = constraints.constrainHeight(placeables.sumOf { it.height } + spacings.sum())
        return layout(width, height) {
            // y adds each gap before placing its child and that child's height after it, so the
            // first child sits at 0.
            var y = 0
            placeables.forEachIndexed { index, placeable ->
                y += spacings[index]
                placeable.placeRelative(0, y)
                y += placeable.height
            }
        }
    }
}

// A child's layout id: the share of the spacing that follows it (1 when a child has none)
class SpacingAmount(val amount: Float)
