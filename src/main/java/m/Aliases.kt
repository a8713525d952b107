@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE", "EXPOSED_TYPEALIAS_EXPANDED_TYPE", "ClassName")

// Aliases of the obfuscated package m onto androidx.compose.animation's fling spline (FlingCalculator,
// AndroidFlingSpline; Kotlin-internal), so that the first-commit lines compile as they stand.
package m

import androidx.compose.animation.AndroidFlingSpline
import androidx.compose.animation.FlingCalculator

typealias e_2 = FlingCalculator

fun FlingCalculator.a(velocity: Float): FlingCalculator.FlingInfo = flingInfo(velocity)

// FlingCalculator.FlingInfo(initialVelocity, distance, duration).
val FlingCalculator.FlingInfo.a: Float get() = initialVelocity
val FlingCalculator.FlingInfo.b_3: Float get() = distance
val FlingCalculator.FlingInfo.c: Long get() = duration

// AndroidFlingSpline.
object b_2 {
    @JvmStatic fun a(time: Float): AndroidFlingSpline.FlingResult = AndroidFlingSpline.flingPosition(time)
}

// AndroidFlingSpline.FlingResult(distanceCoefficient, velocityCoefficient).
val AndroidFlingSpline.FlingResult.b_3: Float get() = velocityCoefficient
