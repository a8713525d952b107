/*
 * Suspends while it animates a scale Animatable from its current value to 1 over 350 milliseconds,
 * using tween's default easing and no overshoot.
 */
package app.book.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

suspend fun scaleAnimation(scaleAnimatable: Animatable<Float, AnimationVector1D>) {
    scaleAnimatable.animateTo(
        targetValue = 1f,
        animationSpec = tween(durationMillis = 350)
    )
}
