/*
 * Places precomputed rows of measured children left to right and top to bottom, with the same
 * spacing between items and between rows.
 */
package app.shop.ui

import androidx.compose.ui.layout.Placeable.PlacementScope as Q_2
import androidx.compose.ui.layout.Placeable as S_2

private class FlowRowLayout(
    private val rows: ArrayList<List<Int>>,
    private val rowHeights: ArrayList<Int>,
    private val spacing: Int,
    private val placeables: ArrayList<S_2>,
    private val widths: IntArray
) : Function1<Q_2, Unit> {
    override fun invoke(scope: Q_2) { val layout: Q_2 = scope; var y = 0
        rows.forEachIndexed { rowIndex, row ->
            var x = 0; row.forEach { index -> with(layout) { placeables[index].placeRelative(
                x, y) }; x += widths[index] + spacing }
            y += rowHeights[rowIndex] + spacing } }
}
