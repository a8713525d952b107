/*
 * Draws one of several decorative shapes chosen by an integer kind: bottom bars, circles that
 * spill past the bounds, pill and dashed rounded outlines, vertical rules and a chevron. The class
 * is itself a function of DrawScope, so an instance fits wherever a (DrawScope) -> Unit draw block
 * is accepted.
 */
package app.lesson

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp

internal class IconDrawLambda(private val color: Color, private val kind: Int) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        with(drawScope) {
            when (kind) {
                // A 4dp-tall bar across the full width along the bottom edge.
                0 -> drawRect(color, Offset(0f, size.height - 4.dp.toPx()), Size(size.width, 4.dp.toPx()))
                // The radius is half the shorter side plus 3dp, so the circle spills 3dp past the
                // narrow edges; a 40x24dp canvas gives a 15dp radius.
                1 -> drawCircle(color, size.minDimension / 2 + 3.dp.toPx())
                2 -> {
                    val inset = 2.dp.toPx()
                    // Grown by the inset on every side, and a corner radius equal to the full
                    // height rounds the ends, so 100x30dp draws a 104x34dp pill.
                    drawRoundRect(color, Offset(-inset, -inset), Size(size.width + inset * 2, size.height + inset * 2), CornerRadius(size.height, size.height))
                }
                // Inset 12dp from each side, and the width floors at zero when the canvas is
                // narrower than 24dp.
                3 -> drawRect(color, Offset(12.dp.toPx(), size.height - 4.dp.toPx()), Size((size.width - 24.dp.toPx()).coerceAtLeast(0f), 4.dp.toPx()))
                4 -> drawCircle(color, 2.dp.toPx() + size.minDimension / 2)
                // The 3dp stroke is centred at x=1.5dp, so it covers x from 0 to 3dp.
                5 -> drawLine(color, Offset(1.5.dp.toPx(), 0f), Offset(1.5.dp.toPx(), size.height), 3.dp.toPx())
                6 -> drawLine(color, Offset.Zero, Offset(0f, size.height), 2.dp.toPx())
                7 -> {
                    // Chevron on a 24-unit grid scaled to the canvas width.
                    val unit = size.width / 24
                    // The points (9,6), (15,12) and (9,18) form a chevron pointing right.
                    val path = Path().apply { moveTo(9 * unit, 6 * unit); lineTo(15 * unit, 12 * unit); lineTo(9 * unit, 18 * unit) }
                    drawPath(path, color, style = Stroke(width = unit * 2.6f, cap = StrokeCap.Round, join = StrokeJoin.Round))
                }
                // Shifted down 3dp with its size unchanged, so the bottom 3dp falls outside the
                // canvas.
                8 -> drawRoundRect(color, Offset(0f, 3.dp.toPx()), Size(size.width, size.height), CornerRadius(14.dp.toPx(), 14.dp.toPx()))
                9 -> drawRoundRect(color, cornerRadius = CornerRadius(14.dp.toPx(), 14.dp.toPx()), style = Stroke(width = 2.dp.toPx(), pathEffect = PathEffect.dashPathEffect(floatArrayOf(6.dp.toPx(), 4.dp.toPx()))))
                // Inset 1dp so the 2dp stroke, centred on the edge, stays inside the bounds; the
                // radius is 1dp smaller to match.
                10 -> drawRoundRect(color, topLeft = Offset(1.dp.toPx(), 1.dp.toPx()), size = Size(size.width - 2.dp.toPx(), size.height - 2.dp.toPx()), cornerRadius = CornerRadius(13.dp.toPx(), 13.dp.toPx()), style = Stroke(width = 2.dp.toPx(), pathEffect = PathEffect.dashPathEffect(floatArrayOf(6.dp.toPx(), 4.dp.toPx()))))
                11 -> drawRect(color, size = Size(5.dp.toPx(), size.height))
                else -> drawLine(color, Offset(1.dp.toPx(), 0f), Offset(1.dp.toPx(), size.height), 2.dp.toPx())
            }
        }
    }
}
