package app.book.ui

import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.TransformOrigin

// Layer block for placed content: kind 0 fades in while its shadow shrinks, any other kind scales
// from the top-right corner.
internal class PlacementAlphaBlock(
    private val kind: Int,
    private val fraction: Float,
) : (GraphicsLayerScope) -> Unit {
    override fun invoke(scope: GraphicsLayerScope) {
        with(scope) {
            when (kind) {
                0 -> {
                    alpha = fraction
                    // The shadow goes from 8dp at fraction 0 to none at 1; at 0.5 it is 4dp.
                    shadowElevation = density * 8 * (1f - fraction)
                }
                else -> {
                    // A fraction of 0 shrinks the content to nothing, and 1 gives full size.
                    scaleX = fraction
                    scaleY = fraction
                    // The pivot is the top-right corner, so the content grows out from there.
                    transformOrigin = TransformOrigin(1.0f, 0.0f)
                }
            }
        }
    }
}
