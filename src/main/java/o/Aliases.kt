@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE", "EXPOSED_TYPEALIAS_EXPANDED_TYPE", "ClassName", "FunctionName")
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)

// Aliases of the obfuscated package o onto androidx.compose.foundation (ScrollState, MutatePriority,
// overscroll), so that the first-commit lines compile as they stand. Not mapped: o.C_2 (the private
// scrollable clip modifiers) and ScrollState's private fields (scrollState.a / .d).
package o

import android.content.Context
import androidx.compose.foundation.AndroidEdgeEffectOverscrollEffect
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.NoOpOverscrollEffect
import androidx.compose.foundation.OverscrollConfiguration
import androidx.compose.foundation.OverscrollEffect
import androidx.compose.foundation.ScrollState
import androidx.compose.ui.Modifier

typealias F0_2 = ScrollState
typealias l0_2 = MutatePriority
typealias q0_2 = OverscrollConfiguration
typealias s0_2 = OverscrollEffect

fun OverscrollEffect.b(): Modifier = effectModifier

object r0_2 {
    @JvmField val a = LocalOverscrollConfiguration
}

// NoOpOverscrollEffect (internal object).
object p0_2 {
    @JvmField val f: OverscrollEffect = NoOpOverscrollEffect
}

// AndroidEdgeEffectOverscrollEffect (internal class): a type for the cast, and its constructor
// (a nullable parameter keeps the function's signature apart from the constructor's).
typealias o_2 = AndroidEdgeEffectOverscrollEffect

fun o_2(context: Context?, overscrollConfig: OverscrollConfiguration): OverscrollEffect =
    AndroidEdgeEffectOverscrollEffect(context!!, overscrollConfig)
