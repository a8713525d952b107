/*
 * Draws 18 confetti pieces whose position, spin and fade are computed from the progress value on
 * every draw, so animating that Animatable is what moves them. They fall in six staggered groups
 * of three, and each piece stops being drawn once its own progress ends.
 */
package app.words

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.ui.unit.dp

class ProgressDotsCanvas(
    val progress: Animatable<Float, AnimationVector1D>,
    val firstColor: Color, val secondColor: Color, val thirdColor: Color, val fourthColor: Color) : (DrawScope) -> Unit {

    /**
     * Draws falling, spinning confetti pieces that fade out as they fall.
     */
    override fun invoke(p1: DrawScope) {

            val p = progress.value
            with(p1) {
                repeat(18) { i ->
                    val phase = p - (i % 6) * 0.12f
                    val t = (phase / 1.6f).coerceIn(0f, 1f)
                    // Ease-in curve: pieces start slowly and speed up, and this one value drives
                    // height, spin and fade together.
                    val eased = CubicBezierEasing(0.42f, 0f, 1f, 1f).transform(t)
                    // Before a group starts, t stays 0 and its pieces wait at -12 dp, just above
                    // the top edge.
                    if (t < 1f) {
                        // Every third piece (i = 2, 5, 8, …) is a 10 dp circle; the rest are 8 by
                        // 12 dp rectangles with 2 dp corners.
                        val round = (i + 1) % 3 == 0
                        val pieceWidth = (if (round) 10f else 8f).dp.toPx()
                        val pieceHeight = (if (round) 10f else 12f).dp.toPx()
                        // Steps 37 percent per index modulo 100: i = 1, 2, 3 land at 37, 74 and 11
                        // percent of the width.
                        val x = size.width * ((i * 37) % 100) / 100f
                        val startY = (-12).dp.toPx()
                        val y = 260.dp.toPx() * eased + startY
                        val color = listOf(firstColor, secondColor, thirdColor, fourthColor)[i % 4].copy(alpha = 1 - eased)
                        rotate(degrees = 540 * eased, pivot = Offset(x + pieceWidth / 2f, pieceHeight / 2f + y)) {
                            val corner = if (round) pieceWidth / 2f else 2.dp.toPx()
                            drawRoundRect(
                                color = color,
                                topLeft = Offset(x, y),
                                size = Size(pieceWidth, pieceHeight),
                                cornerRadius = CornerRadius(corner, corner),
                            )
                        }
                    }
                }
            }
        }

}
