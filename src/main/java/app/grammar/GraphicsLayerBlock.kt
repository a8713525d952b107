package app.grammar

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.ui.graphics.GraphicsLayerScope as T_2

class GraphicsLayerBlock(
    private val animatable: Animatable<Float, AnimationVector1D>,
    private val kind: Int,
) : Function1<T_2, Unit> {
    override fun invoke(layer: T_2) {
        when (kind) {
            0 -> {
                // F gets a()*30 at value 0, falling linearly to 0 at value 1. b runs from 0.4 to
                // 1.0. Kind 1 is identical.
                layer.translationY = (1.0f - animatable.value) * (layer.density * 30)
                layer.alpha = animatable.value * 0.6f + 0.4f
            }
            1 -> {
                layer.translationY = (1.0f - animatable.value) * (layer.density * 30)
                layer.alpha = animatable.value * 0.6f + 0.4f
            }
            2 -> {
                // The value is clamped into 0..1 before it is passed. o runs from 0.9 to 1.0.
                layer.alpha = animatable.value.coerceIn(0.0f, 1.0f)
                layer.scaleX = 0.9f + (animatable.value * 0.1f)
                layer.scaleY = layer.scaleX
            }
            3 -> {
                layer.scaleX = animatable.value
                layer.scaleY = animatable.value
            }
            4 -> {
                layer.scaleX = 0.9f + (animatable.value * 0.1f)
                layer.scaleY = layer.scaleX
                layer.alpha = animatable.value.coerceIn(0.0f, 1.0f)
            }
            5 -> {
                // o runs from 1 at value 0 to 1.04 at value 1.
                layer.scaleX = 1 + (animatable.value * 0.04f)
                layer.scaleY = layer.scaleX
            }
            6 -> {
                // o runs from 0.2 to 1.0, and m runs from -30 at value 0 to 0 at value 1.
                layer.scaleX = 0.2f + (animatable.value * 0.8f)
                layer.scaleY = layer.scaleX
                layer.rotationZ = (1 - animatable.value) * -30.0f
                layer.alpha = animatable.value.coerceIn(0.0f, 1.0f)
            }
            else -> {
                // Unknown kinds behave like kind 3.
                layer.scaleX = animatable.value
                layer.scaleY = animatable.value
            }
        }
    }
}
