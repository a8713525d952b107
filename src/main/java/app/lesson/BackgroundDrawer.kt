/*
 * Paints one fixed decoration, chosen by kind, onto a draw scope using palette colors, with every
 * size given in dp and converted to pixels through the scope's density. Kind 0 rules the right and
 * bottom edges, kinds 2 to 8 draw a thin outlineVariant rule on a single edge, kind 1 draws a
 * diamond, kind 9 a secondary underline, and any other kind a rounded card. The object is a plain
 * function of DrawScope, so it can be passed wherever a draw lambda is expected.
 */
package app.lesson

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp

class BackgroundDrawer(val palette: K.M_2, val kind: Int) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        with(scope) {
            when (kind) {
                0 -> {
                    val width = size.width
                    val height = size.height
                    val stroke = 2.dp.toPx()
                    // Each line is centred on its edge, so half of each 2dp stroke lies past the
                    // right or bottom boundary.
                    drawLine(palette.outlineVariant, Offset(width, 0f), Offset(width, height), stroke)
                    drawLine(palette.outlineVariant, Offset(0f, height), Offset(width, height), 2.dp.toPx())
                }
                1 -> {
                    // The filled diamond joins the midpoints of the four sides. The stroke that
                    // follows retraces only the left, top and right midpoints, which outlines the
                    // upper two sides.
                    val path = Path()
                    path.moveTo(0f, size.height / 2)
                    path.lineTo(size.width / 2, 0f)
                    path.lineTo(size.width, size.height / 2)
                    path.lineTo(size.width / 2, size.height)
                    path.close()
                    drawPath(path, palette.surface)
                    val stem = Path()
                    stem.moveTo(0f, size.height / 2)
                    stem.lineTo(size.width / 2, 0f)
                    stem.lineTo(size.width, size.height / 2)
                    drawPath(stem, palette.outlineVariant, style = Stroke(2.dp.toPx()))
                }
                2 -> drawRect(palette.outlineVariant, Offset(0f, size.height - 2.dp.toPx()), Size(size.width, 2.dp.toPx()))
                3 -> drawLine(palette.outlineVariant, Offset.Zero, Offset(0f, size.height), 1.dp.toPx())
                // The 2dp stroke is centred at x = 1dp, so its whole width stays inside the left
                // edge. Kinds 3 and 5 centre their line on x = 0 instead.
                4 -> drawLine(palette.outlineVariant, Offset(1.dp.toPx(), 0f), Offset(1.dp.toPx(), size.height), 2.dp.toPx())
                5 -> drawLine(palette.outlineVariant, Offset.Zero, Offset(0f, size.height), 2.dp.toPx())
                6 -> drawRect(
                    color = palette.outlineVariant,
                    topLeft = Offset(0f, size.height - 2.dp.toPx()),
                    size = Size(size.width, 2.dp.toPx())
                )
                7 -> {
                    val w = 2.dp.toPx()
                    // Using half the stroke width as the x offset gives the same placement as kind
                    // 4: the line spans x = 0 to 2dp.
                    drawLine(palette.outlineVariant, Offset(w / 2, 0f), Offset(w / 2, size.height), w)
                }
                // The dashed top rule has 6dp dashes separated by 4dp gaps, with the default zero
                // phase, so the first dash starts at x = 0.
                8 -> drawLine(
                    color = palette.outlineVariant,
                    start = Offset.Zero,
                    end = Offset(size.width, 0f),
                    strokeWidth = 2.dp.toPx(),
                    pathEffect = PathEffect.dashPathEffect(floatArrayOf(6.dp.toPx(), 4.dp.toPx()))
                )
                // A 3dp stroke centred 1.5dp above the bottom covers exactly the last 3dp of the
                // height.
                9 -> drawLine(palette.secondary, Offset(0f, size.height - 1.5.dp.toPx()), Offset(size.width, size.height - 1.5.dp.toPx()), 3.dp.toPx())
                else -> {
                    // The outline shape fills the full area. The surface shape is inset 2dp at the
                    // top and sides but ends 4dp above the bottom. At density 1, a 100×50 px area
                    // gets an inner rect from (2,2) of 96×44, leaving a 4px band at the bottom.
                    // The inner radius is 2dp smaller so that the curves stay parallel.
                    val radius = 14.dp.toPx()
                    drawRoundRect(palette.outlineVariant, cornerRadius = CornerRadius(radius, radius))
                    val inner = 12.dp.toPx()
                    drawRoundRect(
                        palette.surface,
                        Offset(2.dp.toPx(), 2.dp.toPx()),
                        Size(size.width - 4.dp.toPx(), size.height - 6.dp.toPx()),
                        CornerRadius(inner, inner)
                    )
                }
            }
        }
    }
}
