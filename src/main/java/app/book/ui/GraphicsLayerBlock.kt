/*
 * Applies two animated floats to a graphics layer, and variant decides how they are read.
 */
package app.book.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.ui.graphics.GraphicsLayerScope

class GraphicsLayerBlock(
    private val scale: Animatable<Float, AnimationVector1D>,
    private val alpha: Animatable<Float, AnimationVector1D>,
    private val variant: Int,
) : (GraphicsLayerScope) -> Unit {

    override fun invoke(layer: GraphicsLayerScope) {
        when (variant) {
            // Shifts the layer 8 px left, scales both axes by scale, and fades it by alpha.
            0 -> {
                layer.translationX = -8f
                layer.scaleX = scale.value
                layer.scaleY = scale.value
                layer.alpha = alpha.value
            }
            else -> {
                val progress = scale.value
                layer.translationY = layer.density * progress
                layer.translationX = alpha.value
            }
        }
    }
}
