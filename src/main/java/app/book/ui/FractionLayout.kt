/*
 * Measures the child with no minimum height and keeps its width, but reports only a fraction of
 * its height. For example, a fraction of 0.5 on a 101 px child gives 51, because roundToInt rounds
 * 50.5 up. Placement is left to FractionPlacement.
 */
package app.book.ui

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import kotlin.math.roundToInt

class FractionLayout(private val fraction: Float) : (MeasureScope, Measurable, Constraints) -> MeasureResult {
    override fun invoke(scope: MeasureScope, measurable: Measurable, constraints: Constraints): MeasureResult {
        val placeable = measurable.measure(constraints.copy(minHeight = 0))

        val width = placeable.width
        val height = placeable.height.toFloat()
        val scaledHeight = (height * fraction).roundToInt()
        return scope.layout(width, scaledHeight, emptyMap(), FractionPlacement(fraction, 0, placeable))
    }
}
