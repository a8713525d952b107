// Aliases of the obfuscated package n onto androidx.compose.animation.core, for the first-commit lines.
// Lowered composable calls run the real composable through app.composables.composeInline.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNUSED_PARAMETER", "EXPOSED_TYPEALIAS_EXPANDED_TYPE")

package n

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationConstants
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.AnimationVector
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.DurationBasedAnimationSpec
import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.FloatAnimationSpec
import androidx.compose.animation.core.InfiniteRepeatableSpec
import androidx.compose.animation.core.InfiniteTransition
import androidx.compose.animation.core.KeyframesSpec
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.StartOffset
import androidx.compose.animation.core.TweenSpec
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.composables.composeInline

/**
 * Tests bit i of a default mask. For example, mask 6 has bits 1 and 2 set, so dflt(1) and dflt(2)
 * are true and dflt(0) is false. In d_2.p, mask 5 ignores the passed duration and easing and uses
 * DefaultDurationMillis and FastOutSlowInEasing, but keeps delayMillis.
 */
private fun Int.dflt(i: Int): Boolean = this and (1 shl i) != 0

/**
 * An Animatable over a single Float, with its value held in a one-dimensional vector.
 */
typealias c_2 = Animatable<Float, AnimationVector1D>
typealias u_2 = Easing
/**
 * The b, c, d and e extensions below pass their arguments to FloatAnimationSpec unchanged and in
 * the same order.
 */
typealias B_2 = FloatAnimationSpec

// FloatAnimationSpec: b = getValueFromNanos, c = getVelocityFromNanos, d = getDurationNanos, e = getEndVelocity
fun FloatAnimationSpec.b(playTimeNanos: Long, initialValue: Float, targetValue: Float, initialVelocity: Float): Float =
    getValueFromNanos(playTimeNanos, initialValue, targetValue, initialVelocity)
/**
 * Takes the same four arguments in the same order as b, but returns the velocity at playTimeNanos
 * rather than the value.
 */
fun FloatAnimationSpec.c(playTimeNanos: Long, initialValue: Float, targetValue: Float, initialVelocity: Float): Float =
    getVelocityFromNanos(playTimeNanos, initialValue, targetValue, initialVelocity)
/**
 * Takes no play time; the nanosecond duration it returns is the span over which b and c's
 * playTimeNanos is meaningful.
 */
fun FloatAnimationSpec.d(initialValue: Float, targetValue: Float, initialVelocity: Float): Long =
    getDurationNanos(initialValue, targetValue, initialVelocity)
/**
 * The velocity the spec reaches at its end, for the given start, target and initial velocity.
 */
fun FloatAnimationSpec.e(initialValue: Float, targetValue: Float, initialVelocity: Float): Float =
    getEndVelocity(initialValue, targetValue, initialVelocity)

// VectorizedFloatAnimationSpec's interface (over any AnimationVector) and its per-dimension specs (internal)
typealias q0_2 = androidx.compose.animation.core.VectorizedFiniteAnimationSpec<AnimationVector>
typealias r = androidx.compose.animation.core.Animations

// AnimationSpecKt / InfiniteTransitionKt statics
object d_2 {
    // tween(durationMillis, delayMillis, easing) with its default mask
    @JvmStatic
    fun <T> p(durationMillis: Int, delayMillis: Int, easing: Easing?, default: Int): TweenSpec<T> = tween(
        if (default.dflt(0)) AnimationConstants.DefaultDurationMillis else durationMillis,
        if (default.dflt(1)) 0 else delayMillis,
        if (default.dflt(2)) FastOutSlowInEasing else easing!!,
    )

    // infiniteRepeatable(animation, repeatMode, initialStartOffset); R8 dropped the repeatMode slot, which
    // every caller defaults (mask 6)
    @JvmStatic
    fun <T> k(animation: DurationBasedAnimationSpec<T>, initialStartOffset: Long, default: Int): InfiniteRepeatableSpec<T> =
        if (default.dflt(2)) infiniteRepeatable(animation) else infiniteRepeatable(animation, initialStartOffset = StartOffset(initialStartOffset))

    // keyframes(init)
    @JvmStatic
    fun <T> l(init: (KeyframesSpec.KeyframesSpecConfig<T>) -> Any?): KeyframesSpec<T> = keyframes { init(this) }

    // rememberInfiniteTransition(label)
    @JvmStatic
    fun m(label: String, composer: Composer): InfiniteTransition = composeInline(composer) { rememberInfiniteTransition(label) }

    // InfiniteTransition.animateFloat(initialValue, targetValue, animationSpec, label)
    @JvmStatic
    fun e(
        transition: InfiniteTransition, initialValue: Float, targetValue: Float, animationSpec: InfiniteRepeatableSpec<Float>,
        label: String, composer: Composer, changed: Int,
    ): State<Float> = composeInline(composer) { transition.animateFloat(initialValue, targetValue, animationSpec, label) }
}

// animateDpAsState(targetValue, animationSpec, label); R8 dropped the null finishedListener
object g_2 {
    /**
     * targetValue arrives as a raw Float and becomes a Dp through .dp before the call, so callers
     * pass dp units, not pixels; no finished listener is passed.
     */
    @JvmStatic
    fun a(targetValue: Float, animationSpec: AnimationSpec<Dp>, label: String, composer: Composer): State<Dp> =
        composeInline(composer) { animateDpAsState(targetValue.dp, animationSpec, label) }
}

// EasingKt
object z_2 {
    /**
     * Holding LinearEasing in a field means every read of z_2.d returns that same easing object.
     */
    @JvmField val d: Easing = LinearEasing
}

// InfiniteTransition's animation state; .f is its value state (the state itself)
typealias F = InfiniteTransition.TransitionAnimationState<Float, AnimationVector1D>
/**
 * Returns the receiver itself, which works because TransitionAnimationState implements State;
 * reading f.value reads the running animation's current value.
 */
val <T, V : AnimationVector> InfiniteTransition.TransitionAnimationState<T, V>.f: State<T> get() = this

// KeyframesSpecConfig: durationMillis, `value at timeStamp`; KeyframeEntity's easing
typealias K_2 = KeyframesSpec.KeyframesSpecConfig<Float>
/**
 * A property and the two-argument function a below share a name; Kotlin tells them apart by call
 * syntax, so k.a = 300 sets the duration, while k.a(1f, 150) adds a keyframe.
 */
var <T> KeyframesSpec.KeyframesSpecConfig<T>.a: Int
    get() = durationMillis
    set(value) { durationMillis = value }
/**
 * Records value at timeStamp milliseconds and returns the keyframe entity, so its easing can be
 * set through b.
 */
fun <T> KeyframesSpec.KeyframesSpecConfig<T>.a(value: T, timeStamp: Int): KeyframesSpec.KeyframeEntity<T> = value.at(timeStamp)
/**
 * Sets the easing used from this keyframe onward, replacing the spec's default for that stretch.
 */
var <T> KeyframesSpec.KeyframeEntity<T>.b: Easing
    get() = easing
    set(value) { easing = value }

// AnimationVector: get(i), size, newVector(), set(i, v)
typealias q_2 = AnimationVector
/**
 * Valid indices run from 0 until b(); for a one-dimensional vector only a(0) exists.
 */
fun AnimationVector.a(index: Int): Float = get(index)
fun AnimationVector.b(): Int = size
/**
 * Returns a new vector of the same kind rather than the receiver, so writes through e on the
 * result leave the original untouched.
 */
fun AnimationVector.c(): AnimationVector = newVector()
/**
 * Writes in place on the receiver, using the same index range as a.
 */
fun AnimationVector.e(index: Int, value: Float) = set(index, value)
