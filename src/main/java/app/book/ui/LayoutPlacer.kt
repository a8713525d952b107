/*
 * Dispatches untyped three-argument calls by variant. Variant 0 trims an inset from the top and
 * variant 1 snaps the height to text lines. Variant 2 interpolates doubles through
 * WordSvgMotion.lerp, and variants 3 to 5 trim from the bottom with kind 2, 3 or 4. Each layout
 * hands its inset or height and its kind to PlacementLayout, which does the placing.
 */
package app.book.ui

import androidx.compose.ui.layout.FirstBaseline
import androidx.compose.ui.layout.LastBaseline
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalrenex.talk.core.galrivio.WordSvgMotion
import kotlin.math.roundToInt

class LayoutPlacer(private val variant: Int) : (Any?, Any?, Any?) -> Any? {
    /**
     * Arguments are cast per variant. Every variant expects MeasureScope, Measurable and
     * Constraints except variant 2, which expects three Doubles, and a mismatch throws
     * ClassCastException.
     */
    override fun invoke(first: Any?, second: Any?, third: Any?): Any? = when (variant) {
        0 -> placeTop(first as MeasureScope, second as Measurable, third as Constraints)
        1 -> placeHeight(first as MeasureScope, second as Measurable, third as Constraints)
        2 -> WordSvgMotion.lerp(
            first as Double,
            second as Double,
            third as Double,
        )
        3 -> placeBottom(first as MeasureScope, second as Measurable, third as Constraints, 2)
        4 -> placeBottom(first as MeasureScope, second as Measurable, third as Constraints, 3)
        else -> placeBottom(first as MeasureScope, second as Measurable, third as Constraints, 4)
    }
}

private fun placeTop(
    scope: MeasureScope,
    measurable: Measurable,
    constraints: Constraints,
): MeasureResult {
    val placeable = measurable.measure(constraints)
    // Reports the height minus 8dp. At density 2 a 40 px child reports 24, and a child shorter
    // than the inset reports 0.
    val inset = with(scope) { 8.dp.roundToPx() }
    val height = placeable.height - inset
    val clampedHeight = if (height < 0) 0 else height
    return scope.layout(
        placeable.width,
        clampedHeight,
        emptyMap(),
        PlacementLayout(
            inset,
            0,
            placeable,
        ),
    )
}

// Snaps the height to a whole number of 14sp lines, measured between the first and last baselines.
private fun placeHeight(
    scope: MeasureScope,
    measurable: Measurable,
    constraints: Constraints,
): MeasureResult {
    // Lifts the height bounds so the child measures at its natural height before snapping.
    val placeable = measurable.measure(
        constraints.copy(
            minHeight = 0,
            maxHeight = Int.MAX_VALUE,
        ),
    )
    val lineHeight = with(scope) { 14.sp.toPx() }
    val firstBaseline = placeable[FirstBaseline]
    val lastBaseline = placeable[LastBaseline]
    // Int.MIN_VALUE means the child has no such baseline, so it counts as one line.
    val lines = if (firstBaseline == Int.MIN_VALUE || lastBaseline == Int.MIN_VALUE) {
        1
    } else {
        // With lineHeight 42 px and baselines at 30 and 114, the gap 84 divided by 42 gives 2, so
        // the child counts as 3 lines and is 126 px tall.
        1 + ((lastBaseline - firstBaseline) / lineHeight).roundToInt()
    }

    val height = (lineHeight * lines).roundToInt()
    return scope.layout(
        placeable.width,
        height,
        emptyMap(),
        PlacementLayout(
            height,
            1,
            placeable,
        ),
    )
}

private fun placeBottom(
    scope: MeasureScope,
    measurable: Measurable,
    constraints: Constraints,
    kind: Int,
): MeasureResult {
    val placeable = measurable.measure(constraints)
    // Kinds 2 and 4 trim 4dp and kind 3 trims 2dp. As in placeTop, the result is clamped at 0.
    val inset = with(scope) { (if (kind == 2) 4.dp else if (kind == 4) 4.dp else 2.dp).roundToPx() }
    val width = placeable.width
    val height = placeable.height - inset
    val clampedHeight = if (height < 0) 0 else height
    return scope.layout(
        width,
        clampedHeight,
        emptyMap(),
        PlacementLayout(
            inset,
            kind,
            placeable,
        ),
    )
}
