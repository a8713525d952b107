/*
 * Paints a round badge background by stacking three circles, each drawn over the ones before it
 * and all sized from half the smaller side of the area: a plain circle, a ring 6 dp wider around
 * the middle, and a gradient disc on top lit from the upper left.
 */
package app.words

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp

class GoalBackgroundDrawer(
    val backgroundColor: Color,
    val highlightColor: Color,
    val accentColor: Color) : (DrawScope) -> Unit {

    override fun invoke(p1: DrawScope) {

            with(p1) {
                val width = size.width
                val height = size.height
                val centerX = width / 2f
                // Shifted 6 dp below the middle; with drawCircle's default radius of half the
                // smaller side, this circle lies entirely inside the next, larger one and touches
                // its bottom edge.
                val centerY = 6.dp.toPx() + height / 2f
                drawCircle(color = backgroundColor, center = Offset(centerX, centerY))
                drawCircle(color = highlightColor, radius = 6.dp.toPx() + size.minDimension / 2f)
                // Radial highlight from a pale gold over the accent to the background color
                drawCircle(
                    brush = Brush.radialGradient(
                        0f to Color(0xFFFFF6B0),
                        0.55f to accentColor,
                        1f to backgroundColor,
                        center = Offset(width * 0.35f, height * 0.3f),
                        radius = size.minDimension * 0.75f,
                    ),
                    radius = size.minDimension / 2f,
                    center = center,
                )
            }
        }

}
