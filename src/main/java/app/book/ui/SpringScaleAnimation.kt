/*
 * Suspends while it animates a scale Animatable from its current value to 1 over 350 milliseconds
 * on a custom cubic curve.
 */
package app.book.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.tween

// Overshooting easing, so the scale briefly passes 1 before settling
suspend fun springScaleAnimation(scaleAnimatable: Animatable<Float, AnimationVector1D>) {
    // Overshoot size grows with the distance from the starting value, since the easing output
    // multiplies that distance.
    scaleAnimatable.animateTo(
        targetValue = 1f,
        animationSpec = tween(
            durationMillis = 350,
            easing = CubicBezierEasing(0.2f, 1.4f, 0.4f, 1f)
        )
    )
}
