/*
 * Paints a clip badge: a filled circle in the top color, a smaller circle in the bottom color on
 * top of it so a ring remains, then a clip icon centered in a square whose size depends on
 * compact.
 */
package app.lesson

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.scale
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.unit.dp

class ClipPainter(
    private val compact: Boolean,
    private val top: Color,
    private val bottom: Color,
) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        with(scope) {
            drawCircle(color = top)
            // The inner radius is half the shorter side minus 2dp when compact or 3dp otherwise,
            // and that difference is the ring width left in the top color.
            drawCircle(
                color = bottom,
                radius = size.minDimension / 2 - (if (compact) 2 else 3).dp.toPx(),
            )

            val clipSize = (if (compact) 10 else 13).dp.toPx()
            // Centers the square. For example, a 40px wide canvas with a 10px clip gives a 15px
            // left inset.
            val left = (size.width - clipSize) / 2
            val topInset = (size.height - clipSize) / 2
            translate(left, topInset) {
                // The icon path is laid out on a 24x24 grid
                scale(clipSize / 24f, clipSize / 24f, pivot = Offset.Zero) {
                    drawPath(ClipIcon.path, color = g0.w_2(g0.w_2.c), style = ClipIcon.style)
                }
            }
        }
    }
}
