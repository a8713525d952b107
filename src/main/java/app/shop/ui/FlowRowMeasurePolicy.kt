/*
 * Lays out its children in wrapping rows that always span the full maximum width. Each child's max
 * intrinsic width, capped at the maximum width, decides the packing. Rows are filled greedily from
 * left to right with an 8dp gap. Each row's leftover width is then shared among its items, and
 * every item is measured at its resulting fixed width. Rows stack top to bottom with the same 8dp
 * gap, and each row is as tall as its tallest item.
 */
package app.shop.ui

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp

object FlowRowMeasurePolicy : MeasurePolicy {
    override fun MeasureScope.measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult {
        // Both gaps are the same 8dp converted to pixels with the current density, so at density 2
        // they are 16px.
        val horizontalGap = 8.dp.roundToPx()
        val verticalGap = horizontalGap
        val maxWidth = constraints.maxWidth

        val maxItemWidth = ArrayList<Int>(measurables.size)
        measurables.forEach { measurable ->
            val intrinsicWidth = measurable.maxIntrinsicWidth(Int.MAX_VALUE)
            // An item wider than the row is shrunk to the row width, so it sits alone on its own
            // row instead of breaking the packing arithmetic.
            maxItemWidth += intrinsicWidth.coerceAtMost(maxWidth)
        }

        // Greedily pack item indices into rows that fit the available width.
        val rows = mutableListOf<MutableList<Int>>()
        var rowWidth = 0
        maxItemWidth.forEachIndexed { index, width ->
            if (rows.isEmpty() || rowWidth + width + (if (rows.last().isEmpty()) 0 else horizontalGap) > maxWidth) {
                rows.add(mutableListOf())
                rowWidth = 0
            }
            val currentRow = rows.last()
            if (currentRow.isNotEmpty()) rowWidth += horizontalGap
            currentRow += index
            rowWidth += width
        }

        // Spread each row's leftover width evenly over its items.
        val extraWidthPerItem = IntArray(measurables.size)
        rows.forEach { row ->
            val contentWidth = row.sumOf { maxItemWidth[it] }
            // For a row of two 40px items this leaves 100 - 80 - 8 = 12 extra pixels. The coercion
            // keeps the value from going negative.
            val extraWidth = (maxWidth - contentWidth - horizontalGap * (row.size - 1)).coerceAtLeast(0)
            val baseExtra = extraWidth / row.size
            // The remainder goes one pixel each to the first items of the row, so 10 extra pixels
            // over three items gives 4, 3 and 3.
            val remainder = extraWidth % row.size
            row.forEachIndexed { positionInRow, itemIndex ->
                extraWidthPerItem[itemIndex] = baseExtra + if (positionInRow < remainder) 1 else 0
            }
        }

        val placeables = measurables.mapIndexed { index, measurable ->
            val width = maxItemWidth[index] + extraWidthPerItem[index]
            // Only the width is fixed; the height stays unbounded, so each item chooses its own
            // height.
            measurable.measure(Constraints.fixedWidth(width))
        }

        val rowHeights = rows.map { row ->
            row.maxOfOrNull { placeables[it].height } ?: 0
        }
        // With no children, lastIndex is -1, so the coercion makes an empty layout 0 tall rather
        // than negative.
        val height = rowHeights.sum() + verticalGap * (rows.lastIndex.coerceAtLeast(0))

        return layout(maxWidth, height) {
            var y = 0
            rows.forEachIndexed { rowIndex, row ->
                var x = 0
                row.forEach { itemIndex ->
                    placeables[itemIndex].placeRelative(x, y)
                    x += placeables[itemIndex].width + horizontalGap
                }
                y += rowHeights[rowIndex] + verticalGap
            }
        }
    }
}
