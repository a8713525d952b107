package app.shelf

import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp

import com.dalrenex.talk.core.ShelfBook

import androidx.compose.ui.layout.Measurable as G
import androidx.compose.ui.layout.MeasurePolicy as H
import androidx.compose.ui.layout.MeasureResult as I
import androidx.compose.ui.layout.MeasureScope as J_2

class ShelfCoverMeasurePolicy(
    val book: ShelfBook,
    val compact: Boolean,
) : H {

    override fun J_2.measure(measurables: List<G>, constraints: Constraints): I {
        val measureScope = this
        val textWidthDp = 92f
        val maxTextPx = measureScope.run { textWidthDp.dp.roundToPx() }
        // The text starts 92 + 14 = 106 dp from the left, which leaves 10 dp after the 96 dp
        // cover.
        val textGap = measureScope.run { (textWidthDp + 14).dp.roundToPx() }
        val cover = book.cover
        val result: I
        if (cover != null) {
            val coverMeasurable = measurables[0]
            val coverWidthPx = measureScope.run { 96f.dp.roundToPx() }
            val coverHeightPx = measureScope.run { 142f.dp.roundToPx() }
            if (coverWidthPx < 0 || coverHeightPx < 0) {
                throw IllegalArgumentException("width($coverWidthPx) and height($coverHeightPx) must be >= 0")
            }
            val coverPlaceable = coverMeasurable.measure(Constraints(coverWidthPx, coverWidthPx, coverHeightPx, coverHeightPx))
            val textMeasurable = measurables[1]
            // Clamped to 0 when the value from constraints is smaller than textGap, for example 80
            // px against a 106 px gap.
            val texWidthPx = constraints.maxWidth - textGap
            val tex = textMeasurable.measure(Constraints(maxWidth = if (texWidthPx < 0) 0 else texWidthPx))
            // The row takes the taller of the cover and the text, so both can be centred in it.
            val colSum = maxOf(coverPlaceable.height, tex.height)
            result = measureScope.layout(
                constraints.maxWidth,
                colSum,
                emptyMap(),
                CoverTitleLayout(coverPlaceable, colSum, tex, textGap, 0),
            )
        } else {
            val text = measurables[0]
            // With no cover, compact uses the full width. Otherwise the text is capped at 92 dp.
            val textWidth = if (compact) constraints.maxWidth else minOf(maxTextPx, constraints.maxWidth)
            val textPlaceable = text.measure(Constraints(maxWidth = textWidth))
            result = measureScope.layout(constraints.maxWidth, textPlaceable.height, emptyMap(), CoverTitleLayout(textPlaceable, textPlaceable.height, null, 0, 2))
        }
        return result
    }
}
