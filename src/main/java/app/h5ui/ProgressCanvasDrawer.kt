/*
 * Draws a horizontal rounded progress bar into a DrawScope. It is used as a plain function value.
 * First it fills the full-size track in the background colour, with corners of half the height.
 * Any positive fraction is then drawn inside a clip to that track. QUICK stretches a full-track
 * shape horizontally from the left edge. Other kinds draw a bar of exact width with true rounded
 * corners, plus an optional translucent white highlight strip inset from both ends.
 */
package app.h5ui

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.clipPath
import androidx.compose.ui.graphics.drawscope.scale
import androidx.compose.ui.unit.dp
import com.dalrenex.talk.core.ui.H5ProgressKind
import com.dalrenex.talk.core.ui.H5ProgressStyle

class ProgressCanvasDrawer(
    private val backgroundColor: Color,
    private val fraction: Float,
    private val kind: H5ProgressKind,
    private val progressColor: Color,
    private val style: H5ProgressStyle,
) : (DrawScope) -> Unit {

    override fun invoke(scope: DrawScope) {
        val s = style
        // A radius of half the height makes semicircular ends; for example, a 10px-tall track gets
        // 5px corners.
        val radius = scope.size.height / 2f
        val trackRadius = CornerRadius(radius, radius)
        val trackPath = Path()
        trackPath.addRoundRect(RoundRect(Rect(Offset.Zero, scope.size), trackRadius))
        scope.drawRoundRect(
            color = backgroundColor,
            cornerRadius = trackRadius,
        )
        // A zero or negative fraction leaves only the track. A fraction above 1 is still bounded
        // by the track clip.
        if (fraction <= 0f) return
        // Progress is always clipped to the rounded track.
        scope.clipPath(trackPath) {
            if (kind == H5ProgressKind.QUICK) {
                // Scaling from the left edge also squeezes the corner radii horizontally. For
                // example, at 0.5 on a 200px track, the fill is 100px wide with flattened ends.
                scale(fraction, 1f, pivot = Offset.Zero) {
                    drawRoundRect(
                        color = progressColor,
                        cornerRadius = trackRadius,
                    )
                }
            } else {
                // Example: a 200px track at 0.25 gives a 50px bar. The bar is clipped to its own
                // rounded shape, so its right end stays round.
                val barWidth = size.width * fraction
                val barSize = Size(barWidth, size.height)
                val barPath = Path()
                barPath.addRoundRect(RoundRect(Rect(Offset.Zero, barSize), trackRadius))
                clipPath(barPath) {
                    drawRect(
                        color = progressColor,
                        size = barSize,
                    )

                    if (s.highlight) {
                        val inset = s.highlightInset.dp.toPx()
                        val hlLeft = inset
                        // The highlight spans the bar minus the inset on both sides. For example,
                        // a 50px bar with a 6px inset gets a 38px strip starting at x = 6. Bars
                        // too short for a positive width get no highlight.
                        val hlWidth = (barWidth - inset * 2)
                        if (hlWidth > 0f) {
                            drawRoundRect(
                                color = Color.White.copy(alpha = s.highlightAlpha),
                                topLeft = Offset(hlLeft, s.highlightTop.dp.toPx()),
                                size = Size(hlWidth, s.highlightHeight.dp.toPx()),
                                cornerRadius = CornerRadius(2.dp.toPx()),
                            )
                        }
                    }
                }
            }
        }
    }
}
