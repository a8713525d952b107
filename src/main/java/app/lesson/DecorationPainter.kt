/*
 * Draws one of two single-color decorations, and which one depends only on the constructor's
 * parameter order. Calling with (color, compact) gives the offset pill, and (compact, color) gives
 * the dashed ring. Compact selects the smaller stroke or offset.
 */
package app.lesson

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp

class DecorationPainter private constructor(
    private val kind: Int,
    private val color: Color,
    private val compact: Boolean,
) : (DrawScope) -> Unit {
    /**
     * Swapping these two arguments silently switches the shape from pill to ring.
     */
    constructor(color: Color, compact: Boolean) : this(1, color, compact)

    constructor(compact: Boolean, color: Color) : this(0, color, compact)

    override fun invoke(scope: DrawScope) {
        with(scope) {
            when (kind) {
                0 -> {
                    // Dashed ring that fits inside the canvas width
                    val strokeWidth = (if (compact) 2 else 3).dp.toPx()
                    drawCircle(
                        color = color,
                        radius = (size.width - strokeWidth) / 2,
                        style = Stroke(
                            width = strokeWidth,
                            pathEffect = PathEffect.dashPathEffect(floatArrayOf(3 * strokeWidth, 2 * strokeWidth)),
                        ),
                    )
                }

                else -> {
                    // Pill-shaped backdrop shifted down behind the content
                    val radius = size.height / 2
                    // The rectangle keeps the full canvas size but starts 4dp lower when compact,
                    // or 3dp otherwise, so its bottom overhangs the canvas by that amount.
                    drawRoundRect(
                        color = color,
                        topLeft = Offset(0f, (if (compact) 4 else 3).dp.toPx()),
                        size = size,
                        cornerRadius = CornerRadius(radius, radius),
                    )
                }
            }
        }
    }
}
