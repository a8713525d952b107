/*
 * Draws a page decoration behind content as a DrawScope callback, with the drawing chosen by the
 * kind fixed at construction. Colors come from the given ColorScheme. The one float parameter
 * changes meaning by kind: it is a width in dp for the top line and the side bars, but an alpha
 * for the dashed outline.
 */
package app.book.ui

import androidx.compose.material3.ColorScheme
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp

// Background decorations: kind 0 draws a line along the top edge, kind 1 a dashed rounded outline,
// any other kind bars of the given width along the left and right edges.
internal class PageShadowDrawer(
    private val style: ColorScheme,
    private val thickness: Float,
    private val kind: Int,
) : (DrawScope) -> Unit {
    /**
     * This constructor fixes kind to 2, so it always draws the side bars, and it takes thickness
     * before style.
     */
    constructor(thickness: Float, style: ColorScheme) : this(style, thickness, 2)

    override fun invoke(scope: DrawScope) {
        with(scope) {
            when (kind) {
                0 -> {
                    drawLine(
                        color = style.surface,
                        start = Offset(0f, 0f),
                        end = Offset(size.width, 0f),
                        strokeWidth = thickness.dp.toPx(),
                    )
                }
                1 -> {
                    // Here thickness acts as the alpha of the secondary color, so 0.4 draws the
                    // outline 40% opaque.
                    val color = style.secondary.copy(alpha = thickness)
                    val radius = 7.68.dp.toPx()
                    val corner = CornerRadius(radius, radius)
                    val strokeWidth = 2.5.dp.toPx()
                    val dashes = PathEffect.dashPathEffect(floatArrayOf(5.dp.toPx(), 4.dp.toPx()))
                    drawRoundRect(
                        color = color,
                        cornerRadius = corner,
                        style = Stroke(width = strokeWidth, pathEffect = dashes),
                    )
                }
                else -> {
                    // A zero or negative width draws nothing. The right bar starts at width minus
                    // thickness so it ends at the edge. For example, 4dp bars at density 2 on a
                    // 300px canvas cover 0 to 8px and 292 to 300px.
                    if (thickness > 0) {
                        drawRect(style.surface, topLeft = Offset(0f, 0f), size = Size(thickness.dp.toPx(), size.height))
                        drawRect(
                            style.surface,
                            topLeft = Offset(size.width - thickness.dp.toPx(), 0f),
                            size = Size(thickness.dp.toPx(), size.height),
                        )
                    }
                }
            }
        }
    }
}
