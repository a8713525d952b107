@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST", "ClassName", "FunctionName")
@file:OptIn(androidx.compose.foundation.layout.ExperimentalLayoutApi::class)
@file:JvmName("y_2")

// Aliases of the obfuscated package t onto androidx.compose.foundation.layout (Row/Column/Box,
// Arrangement, padding values, scopes), so that the first-commit lines compile as they stand.
// The file facade is named y_2 so that Java's static t.y_2.a_3 / t.y_2.c(...) reach a_3 and c below.
package t

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.FlowRowOverflow
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.unit.dp
import app.composables.composeInline

// Types.
typealias h_2 = Arrangement.Horizontal
typealias k_2 = Arrangement.Vertical
typealias j_2 = Arrangement.HorizontalOrVertical
typealias i0_2 = PaddingValues
typealias s0_2 = RowScope
typealias v_2 = BoxWithConstraintsScope
// FlowRowScope is experimental (an opt-in at every caller); the callers only cast to it and use
// RowScope's weight, so U_2 stands for its supertype RowScope.
typealias U_2 = RowScope
// RowMeasurePolicy / ColumnMeasurePolicy are internal; rowMeasurePolicy/columnMeasurePolicy return MeasurePolicy.
typealias r0_2 = MeasurePolicy
typealias x_2 = MeasurePolicy

// PaddingValuesImpl: a type (PaddingValues) and its constructor t.k0_2(start, top, end, bottom).
typealias k0_2 = PaddingValues

fun k0_2(start: Float, top: Float, end: Float, bottom: Float): PaddingValues =
    PaddingValues(start.dp, top.dp, end.dp, bottom.dp)

// ColumnScope(Instance): a type for the casts (ColumnScope has no companion), so Kotlin's
// t.y_2.a_3 / t.y_2.c(...) do not compile; Java reaches them through this file's facade t.y_2.
typealias y_2 = ColumnScope

@JvmField val a_3: ColumnScope = ColumnScopeInstance

/** ColumnScope.weight(Modifier, 1f) (receiver, weight and fill constant-propagated). */
fun c(scope: ColumnScope): Modifier = with(scope) { Modifier.weight(1f) }

// RowScopeInstance (a_3 = INSTANCE); `val x: t.t0_2 = t.t0_2.a_3` does not compile (a_3 is a RowScope).
object t0_2 {
    @JvmField val a_3: RowScope = RowScopeInstance
}

/** RowScope.weight(modifier, weight, fill) (t.t0_2.a_3 and t.U_2 receivers). */
fun RowScope.b(modifier: Modifier, weight: Float, fill: Boolean): Modifier = with(this) { modifier.weight(weight, fill) }

// BoxWithConstraintsScope: a() = maxHeight, b() = maxWidth (Dp as Float).
fun BoxWithConstraintsScope.a(): Float = maxHeight.value
fun BoxWithConstraintsScope.b(): Float = maxWidth.value

// Arrangement.
object m_2 {
    @JvmField val a: Arrangement.Horizontal = Arrangement.Start
    @JvmField val c: Arrangement.Vertical = Arrangement.Top
    @JvmField val e: Arrangement.HorizontalOrVertical = Arrangement.Center
    // Guess (checked against the one use, a header row with a label left and a total right).
    @JvmField val f: Arrangement.HorizontalOrVertical = Arrangement.SpaceBetween

    @JvmStatic fun g(space: Float): Arrangement.HorizontalOrVertical = Arrangement.spacedBy(space.dp)
    @JvmStatic fun g(space: Int): Arrangement.HorizontalOrVertical = Arrangement.spacedBy(space.dp)

    /** spacedBy(space, Alignment.Vertical); the alignment was constant-propagated (guess: CenterVertically). */
    @JvmStatic fun h(space: Float): Arrangement.Vertical = Arrangement.spacedBy(space.dp, Alignment.CenterVertically)
    @JvmStatic fun i(space: Float, alignment: Alignment.Horizontal): Arrangement.Horizontal =
        Arrangement.spacedBy(space.dp, alignment)
}

// BoxKt.
object r {
    @JvmStatic fun e(alignment: Alignment, propagateMinConstraints: Boolean): MeasurePolicy =
        maybeCachedBoxMeasurePolicy(alignment, propagateMinConstraints)

    /** Box(modifier). */
    @JvmStatic fun a(modifier: Modifier, composer: Composer, changed: Int) =
        composeInline(composer) { Box(modifier) }
}

// ColumnKt / RowKt.
object w_2 {
    @JvmStatic fun a(verticalArrangement: Arrangement.Vertical, horizontalAlignment: Alignment.Horizontal, composer: Composer, changed: Int): MeasurePolicy =
        composeInline(composer) { columnMeasurePolicy(verticalArrangement, horizontalAlignment) }
}

object p0_2 {
    @JvmStatic fun b(horizontalArrangement: Arrangement.Horizontal, verticalAlignment: Alignment.Vertical, composer: Composer, changed: Int): MeasurePolicy =
        composeInline(composer) { rowMeasurePolicy(horizontalArrangement, verticalAlignment) }
}

// BoxWithConstraintsKt + SpacerKt (merged).
object e_2 {
    /** BoxWithConstraints(modifier, contentAlignment, propagateMinConstraints, content). */
    @JvmStatic fun a(
        modifier: Modifier, contentAlignment: Alignment?, propagateMinConstraints: Boolean,
        content: Function3<BoxWithConstraintsScope, Composer, Int, Any?>,
        composer: Composer, changed: Int, default: Int,
    ) = composeInline(composer) {
        BoxWithConstraints(
            if (default and 1 != 0) Modifier else modifier,
            if (default and 2 != 0) Alignment.TopStart else contentAlignment!!,
            if (default and 4 != 0) false else propagateMinConstraints,
        ) { content(this, currentComposer, 0) }
    }

    /** Spacer(modifier): b(composer, modifier). */
    @JvmStatic fun b(composer: Composer, modifier: Modifier) = composeInline(composer) { Spacer(modifier) }
}

// FlowLayoutKt.
object M_2 {
    /**
     * FlowRow(modifier, horizontalArrangement, verticalArrangement, maxItemsInEachRow, maxLines, overflow, content);
     * overflow and content are untyped here because FlowRowOverflow / FlowRowScope are experimental.
     */
    @JvmStatic fun a(
        modifier: Modifier?, horizontalArrangement: Arrangement.Horizontal, verticalArrangement: Arrangement.Vertical,
        maxItemsInEachRow: Int, maxLines: Int, overflow: Any?,
        content: Function3<Any?, Composer, Int, Any?>,
        composer: Composer, changed: Int, default: Int,
    ) = composeInline(composer) {
        FlowRow(
            if (default and 1 != 0) Modifier else modifier!!,
            if (default and 2 != 0) Arrangement.Start else horizontalArrangement,
            if (default and 4 != 0) Arrangement.Top else verticalArrangement,
            if (default and 8 != 0) Int.MAX_VALUE else maxItemsInEachRow,
            if (default and 16 != 0) Int.MAX_VALUE else maxLines,
            if (default and 32 != 0) FlowRowOverflow.Clip else overflow as FlowRowOverflow,
            // A composable lambda implements Function2 first, so a cast to a FlowRowScope.() -> Unit
            // fails Kotlin's arity check; its Function3 invoke is called in place instead.
        ) { content.invoke(this, currentComposer, 0) }
    }
}

// ? A composed-modifier factory of the layout package (one use, t.Q_2(3, 5), around the shop's sheet
// in its dialog): taken as the padding of the safe drawing insets
@Suppress("UNUSED_PARAMETER")
fun Q_2(sides: Int, kind: Int): Function3<Modifier, Composer, Int, Any?> = { modifier, _, _ -> modifier.safeDrawingPadding() }
