/*
 * Suspends until the shared Animatable eases from its current value up to 1 over 700 ms with
 * ProgressEasing, or until the animation is cancelled.
 */
package app.words

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import app.h5ui.ProgressEasing
import kotlinx.coroutines.CoroutineScope

class AnimateToFullProgress(
    val progress: Animatable<Float, AnimationVector1D>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {

            progress.animateTo(1f,tween(durationMillis = 700,easing = ProgressEasing,),)
        }

}
