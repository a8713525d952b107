/*
 * Suspends while tweening the given progress to 1 over 220ms on a cubic ease curve, so a sheet
 * reading it slides fully into place.
 */
package app.membership.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.tween

internal suspend fun SheetOffsetAnimation(
    progress: Animatable<Float, AnimationVector1D>,
) {
    progress.animateTo(
        targetValue = 1f,
        animationSpec = tween(
            durationMillis = 220,
            easing = CubicBezierEasing(0.25f, 0.1f, 0.25f, 1f)
        )
    )
}
