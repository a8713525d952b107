/*
 * Performs one of two drawing jobs chosen by kind. Stroke and theme carry payloads of different
 * types that each branch casts, so arguments of the wrong type fail with ClassCastException.
 */
package app.lesson

import androidx.compose.material3.ColorScheme
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.clipPath
import androidx.compose.ui.unit.dp

class DrawAction(val stroke: Any, val theme: Any, val color: Color, val kind: Int) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        when (kind) {
            0 -> with(scope) {
                val sw = 5.dp.toPx()
                val (done, total) = stroke as Pair<Int, Float>
                // This is the fraction of the ring to fill. For example, done 3 of total 4 gives
                // 0.75, a 270° arc drawn clockwise from 12 o'clock.
                val sweep = done.toFloat() / total
                val colors = theme as ColorScheme
                drawCircle(colors.outlineVariant, (size.width - sw) / 2, style = Stroke(sw))
                // Insetting the arc bounds by half the stroke width keeps the ring inside the box
                // and exactly over the track circle.
                drawArc(
                    color, -90f, sweep * 360f, false,
                    Offset(sw / 2, sw / 2),
                    Size(size.width - sw, size.height - sw),
                    style = Stroke(sw)
                )
            }
            else -> {
                val trail = stroke as Path
                val note = theme as Path
                val content = scope as ContentDrawScope
                // The node's own content is drawn first. The note path is then filled only where
                // it overlaps the trail.
                content.drawContent()
                content.clipPath(trail) {
                    drawPath(note, color)
                }
            }
        }
    }
}
