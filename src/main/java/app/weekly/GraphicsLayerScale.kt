/*
 * Applies fixed X and Y scale factors to a graphics layer and sets rotationZ to 0 on every
 * invocation.
 */
package app.weekly

import androidx.compose.ui.graphics.GraphicsLayerScope

class GraphicsLayerScale(
    private val scaleX: Float,
    private val scaleY: Float,
) : (GraphicsLayerScope) -> Unit {
    override fun invoke(graphicsLayer: GraphicsLayerScope) {
        graphicsLayer.scaleX = scaleX
        graphicsLayer.scaleY = scaleY
        graphicsLayer.rotationZ = 0f
    }
}
