/*
 * Suspends while animating the given float animatable up to 1.0 over a 220 ms eased tween that
 * starts with no delay.
 */
package app.grammar

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.tween

class AnimationTask(
    private val animatable: Animatable<Float, AnimationVector1D>,
) {
    suspend fun run() {
        animatable.animateTo(1.0f, tween(220, 0, CubicBezierEasing(0.25f, 0.1f, 0.25f, 1.0f)))
    }
}
