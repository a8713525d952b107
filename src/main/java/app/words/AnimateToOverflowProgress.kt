/*
 * Suspends while the Animatable moves at constant speed to 2.2 over 2200 ms, so its value runs
 * past 1; cancelling the calling coroutine stops it early.
 */
package app.words

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import kotlinx.coroutines.CoroutineScope

class AnimateToOverflowProgress(
    val progress: Animatable<Float, AnimationVector1D>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {

            progress.animateTo(2.2f,tween(durationMillis = 2200,easing = LinearEasing,),)
        }

}
