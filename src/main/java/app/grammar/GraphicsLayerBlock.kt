/*
 * A graphics-layer callback that, depending on kind, computes values from the animatable's current
 * progress and passes them to the layer's setters. Kinds 0 and 1 do the same thing, as do 3 and
 * any unlisted kind.
 */
package app.grammar

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import app.ui.UiHelpers
import g0.T_2
import g0.*

class GraphicsLayerBlock(
    private val animatable: Animatable<Float, AnimationVector1D>,
    private val kind: Int,
) : Function1<T_2, Unit> {
    override fun invoke(layer: T_2) {
        when (kind) {
            0 -> {
                // At progress 0 the first value is 30 times layer.a() and it falls to 0 at
                // progress 1; the second value goes from 0.4 to 1.0.
                layer.F((1.0f - animatable.value) * (layer.a() * 30))
                layer.b(animatable.value * 0.6f + 0.4f)
            }
            1 -> {
                layer.F((1.0f - animatable.value) * (layer.a() * 30))
                layer.b(animatable.value * 0.6f + 0.4f)
            }
            2 -> {
                // Progress is clamped to 0..1 here, so an overshooting animation cannot push this
                // value out of range; the value passed to o runs from 0.9 to 1.0.
                layer.b(UiHelpers.coerceInFloat(animatable.value, 0.0f, 1.0f))
                layer.o(0.9f + (animatable.value * 0.1f))
                layer.r(layer.d)
            }
            3 -> {
                layer.o(animatable.value)
                layer.r(animatable.value)
            }
            4 -> {
                layer.o(0.9f + (animatable.value * 0.1f))
                layer.r(layer.d)
                layer.b(UiHelpers.coerceInFloat(animatable.value, 0.0f, 1.0f))
            }
            5 -> {
                // Grows from 1.0 to 1.04 as progress goes from 0 to 1.
                layer.o(1 + (animatable.value * 0.04f))
                layer.r(layer.d)
            }
            6 -> {
                layer.o(0.2f + (animatable.value * 0.8f))
                layer.r(layer.d)
                // Runs from -30 at progress 0 up to 0 at progress 1.
                layer.m((1 - animatable.value) * -30.0f)
                layer.b(UiHelpers.coerceInFloat(animatable.value, 0.0f, 1.0f))
            }
            else -> {
                layer.o(animatable.value)
                layer.r(animatable.value)
            }
        }
    }
}

// UiHelpers.coerceInFloat(value, min, max): kotlin's coerceIn (UiHelpers has no such member yet).
private fun UiHelpers.coerceInFloat(value: Float, min: Float, max: Float): Float = value.coerceIn(min, max)
