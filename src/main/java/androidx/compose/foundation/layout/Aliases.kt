@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE", "ClassName")

// Aliases of the obfuscated classes c_2 / a_2 / b_2 that R8 left in androidx.compose.foundation.layout
// (SizeKt, PaddingKt + OffsetKt + IntrinsicKt, BoxScopeInstance), for the first-commit lines.
// Dp and the $default masks come as raw floats / ints.
package androidx.compose.foundation.layout

import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

// SizeKt.
object c_2 {
    /** SizeKt's FillWholeMaxSize (= Modifier.fillMaxSize()); Java and Kotlin lines hold it as a FillElement. */
    @JvmField val c: FillElement = FillElement.size(1f)

    @JvmStatic fun f(modifier: Modifier, fraction: Float): Modifier = modifier.fillMaxWidth(fraction)
    @JvmStatic fun c(modifier: Modifier, fraction: Float): Modifier = modifier.fillMaxHeight(fraction)
    @JvmStatic fun o(modifier: Modifier, size: Float): Modifier = modifier.size(size.dp)
    @JvmStatic fun o(modifier: Modifier, size: Int): Modifier = modifier.size(size.dp)
    @JvmStatic fun p(modifier: Modifier, width: Float, height: Float): Modifier = modifier.size(width.dp, height.dp)
    /** Modifier.size(width, height) on Modifier itself (receiver constant-propagated). */
    @JvmStatic fun l(width: Float, height: Float): Modifier = Modifier.size(width.dp, height.dp)
    @JvmStatic fun h(modifier: Modifier, height: Float): Modifier = modifier.height(height.dp)
    @JvmStatic fun h(modifier: Modifier, height: Int): Modifier = modifier.height(height.dp)
    @JvmStatic fun r(modifier: Modifier, width: Float): Modifier = modifier.width(width.dp)
    @JvmStatic fun r(modifier: Modifier, width: Dp): Modifier = modifier.width(width)

    /** heightIn$default(modifier, min, max, mask). */
    @JvmStatic fun j(modifier: Modifier, min: Float, max: Float, mask: Int): Modifier =
        modifier.heightIn(if (mask and 1 != 0) Dp.Unspecified else min.dp, if (mask and 2 != 0) Dp.Unspecified else max.dp)

    /** widthIn$default(modifier, min, max, mask). */
    @JvmStatic fun t(modifier: Modifier, min: Float, max: Float, mask: Int): Modifier =
        modifier.widthIn(if (mask and 1 != 0) Dp.Unspecified else min.dp, if (mask and 2 != 0) Dp.Unspecified else max.dp)

    /** wrapContentWidth$default(modifier, unbounded, mask): the align argument was dropped (always defaulted). Guess: width, not height. */
    @JvmStatic fun w(modifier: Modifier, unbounded: Boolean, mask: Int): Modifier =
        modifier.wrapContentWidth(Alignment.CenterHorizontally, if (mask and 2 != 0) false else unbounded)
}

// PaddingKt + OffsetKt + IntrinsicKt (merged).
object a_2 {
    @JvmStatic fun l(modifier: Modifier, all: Float): Modifier = modifier.padding(all.dp)
    @JvmStatic fun m(modifier: Modifier, horizontal: Float, vertical: Float): Modifier = modifier.padding(horizontal.dp, vertical.dp)
    @JvmStatic fun o(modifier: Modifier, start: Float, top: Float, end: Float, bottom: Float): Modifier =
        modifier.padding(start.dp, top.dp, end.dp, bottom.dp)

    /** padding(horizontal, vertical)$default. */
    @JvmStatic fun n(modifier: Modifier, horizontal: Float, vertical: Float, mask: Int): Modifier =
        modifier.padding(if (mask and 1 != 0) 0.dp else horizontal.dp, if (mask and 2 != 0) 0.dp else vertical.dp)

    /** padding(start, top, end, bottom)$default. */
    @JvmStatic fun p(modifier: Modifier, start: Float, top: Float, end: Float, bottom: Float, mask: Int): Modifier =
        modifier.padding(
            if (mask and 1 != 0) 0.dp else start.dp, if (mask and 2 != 0) 0.dp else top.dp,
            if (mask and 4 != 0) 0.dp else end.dp, if (mask and 8 != 0) 0.dp else bottom.dp,
        )

    @JvmStatic fun i(modifier: Modifier, x: Float, y: Float): Modifier = modifier.offset(x.dp, y.dp)

    /** offset(x, y)$default. */
    @JvmStatic fun j(modifier: Modifier, x: Float, y: Float, mask: Int): Modifier =
        modifier.offset(if (mask and 1 != 0) 0.dp else x.dp, if (mask and 2 != 0) 0.dp else y.dp)

    /** height(IntrinsicSize) with the enum unboxed by R8 (1 = Min, 2 = Max); callers pass 1 and 2f. */
    @JvmStatic fun g(modifier: Modifier, intrinsicSize: Number): Modifier =
        modifier.height(if (intrinsicSize.toInt() == 1) IntrinsicSize.Min else IntrinsicSize.Max)

    /** width(IntrinsicSize) with the constant argument dropped; guess: IntrinsicSize.Max (a capped bubble column). */
    @JvmStatic fun q(modifier: Modifier): Modifier = modifier.width(IntrinsicSize.Max)
}

// BoxScopeInstance: b_2.a = INSTANCE; scope.a(modifier, alignment) = BoxScope.align.
object b_2 {
    @JvmField val a: BoxScope = BoxScopeInstance
}

fun BoxScope.a(modifier: Modifier, alignment: Alignment): Modifier = with(this) { modifier.align(alignment) }

/** heightIn(min = height): the goal row's chip keeps at least this height. */
fun Modifier.j(height: Dp): Modifier = heightIn(min = height)
