/*
 * Measures the sheet header built by GrammarSheetContent. With a cover, child 0 is measured from
 * the 96 and 142 sizes and child 1 from the width left after textGap, and the larger of their d
 * values goes to i0 and CoverTitleLayout. Without a cover the single child is measured alone,
 * capped at the 92 size unless compact. Placement is delegated to CoverTitleLayout with kind 0 or
 * 2.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.shelf

import androidx.compose.ui.unit.Constraints

import E2.D_2
import E2.w_2

import com.dalrenex.talk.core.ShelfBook

import w0.G
import w0.H
import w0.I
import w0.J_2
import w0.*

class ShelfCoverMeasurePolicy(
    val book: ShelfBook,
    val compact: Boolean,
) : H {

    override fun J_2.measure(measurables: List<G>, constraints: Constraints): I {
        val measureScope = this
        val constraints = constraints.value
        val textWidthDp = 92f
        val maxTextPx = measureScope.f(textWidthDp)
        // textGap adds 14 to the 92 text size; it both shrinks the text's width and becomes its x
        // position in CoverTitleLayout kind 0.
        val textGap = measureScope.f(textWidthDp + 14)
        val cover = book.cover
        val result: I
        if (cover != null) {
            val coverMeasurable = measurables[0]
            val coverWidthPx = measureScope.f(96f)
            val coverHeightPx = measureScope.f(142f)
            if (coverWidthPx < 0 || coverHeightPx < 0) {
                q0.c_2.P("width($coverWidthPx) and height($coverHeightPx) must be >= 0")
            }
            val coverPlaceable = coverMeasurable.b(D_2.O(coverWidthPx, coverWidthPx, coverHeightPx, coverHeightPx))
            val textMeasurable = measurables[1]
            // With a maximum width of 400 and a textGap of 318, the text is offered 82; a negative
            // result is clamped to 0.
            val texWidthPx = T0.a_2.h(constraints) - textGap
            val tex = textMeasurable.b(D_2.f(if (texWidthPx < 0) 0 else texWidthPx, 0, 13))
            val colSum = maxOf(coverPlaceable.d, tex.d)
            result = measureScope.i0(
                T0.a_2.h(constraints),
                colSum,
                w_2.a,
                CoverTitleLayout(coverPlaceable, colSum, tex, textGap, 0),
            )
        } else {
            val text = measurables[0]
            val textWidth = if (compact) T0.a_2.h(constraints) else minOf(maxTextPx, T0.a_2.h(constraints))
            val textPlaceable = text.b(D_2.f(textWidth, 0, 13))
            // Kind 2 gets null text, so CoverTitleLayout places only this placeable, centred
            // against its own d value.
            result = measureScope.i0(T0.a_2.h(constraints), textPlaceable.d, w_2.a, CoverTitleLayout(textPlaceable, textPlaceable.d, null, 0, 2))
        }
        return result
    }
}
