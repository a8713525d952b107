// Aliases of the obfuscated package T0 onto androidx.compose.ui.unit, for the first-commit lines.
// Lowered code holds Dp as Float and TextUnit / Constraints / IntOffset / IntSize as packed Longs.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package T0

import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp

// Density: density, toPx(Dp) (callers pass 1 or 2f), toPx(TextUnit)
typealias b_2 = Density
fun Density.a(): Float = density
fun Density.T(dp: Number): Float = dp.toFloat().dp.toPx()
fun Density.r0(sp: Long): Float = TextUnit(sp).toPx()

// Dp: a type alias rather than an object, so that Dp(v) and `as T0.e_2` compile; Java's Dp statics
// (e_2.b / e_2.c) cannot go through it.
typealias e_2 = Dp
val Dp.a: Float get() = value

// Constraints.maxWidth
object a_2 {
    @JvmStatic fun h(constraints: Long): Int = Constraints(constraints).maxWidth
}

// IntOffset (boxed)
fun h_2(packedValue: Long): IntOffset = IntOffset(packedValue)

// IntSize.equals
object j_2 {
    @JvmStatic fun a(a: Long, b: Long): Boolean = IntSize(a) == IntSize(b)
}

typealias k_2 = LayoutDirection
