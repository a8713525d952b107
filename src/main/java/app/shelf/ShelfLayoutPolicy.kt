/*
 * Lays out one or two stacked children at full available width in a row of fixed height. The first
 * child is forced to 52dp tall at the top, and an optional second child sits directly below it.
 * The total height is fixed and does not depend on how tall the children measure.
 */
package app.shelf

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp

internal object ShelfLayoutPolicy : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        // This throws when there are no children. Any children past the second are neither
        // measured nor placed.
        val leftPlaceable = measurables[0].measure(
            Constraints.fixed(constraints.maxWidth, 52.dp.roundToPx())
        )
        val topPlaceable = measurables.getOrNull(1)?.measure(
            Constraints.fixedWidth(constraints.maxWidth)
        )

        // The optional second child makes the whole row taller.
        return layout(
            width = constraints.maxWidth,
            height = (if (topPlaceable != null) 101.dp else 72.dp).roundToPx()
        ) {
            leftPlaceable.placeRelative(x = 0, y = 0)
            topPlaceable?.placeRelative(x = 0, y = 52.dp.roundToPx())
        }
    }
}
