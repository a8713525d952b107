/*
 * Draws a small calendar mark on a square Compose canvas, scaling a 24-unit grid to the size of
 * the box.
 */
package app.weekly

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp

/** The calendar mark before the goal row's "制定计划" label, drawn on a 24x24 grid. */
@Composable
fun LeadingIcon(color: Color) {
    Canvas(Modifier.size(14.dp)) {
        // One grid unit is the shorter side over 24, so at 14 dp a unit is about 0.58 dp and the
        // shapes keep their proportions.
        val unit = size.minDimension / 24f
        // The calendar body runs from (3,5) to (21,21) in grid units, outlined and not filled.
        drawRoundRect(color, Offset(3 * unit, 5 * unit), Size(18 * unit, 16 * unit), CornerRadius(3 * unit), style = Stroke(2 * unit))
        drawLine(color, Offset(3 * unit, 10 * unit), Offset(21 * unit, 10 * unit), 2 * unit)
        // The two binding tabs, at x=8 and x=16, rise from y=3 to y=7, above the body's top edge
        // at y=5.
        drawLine(color, Offset(8 * unit, 3 * unit), Offset(8 * unit, 7 * unit), 2 * unit)
        drawLine(color, Offset(16 * unit, 3 * unit), Offset(16 * unit, 7 * unit), 2 * unit)
    }
}
