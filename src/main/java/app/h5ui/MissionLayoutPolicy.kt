/*
 * Lays out a required title child (index 0) and an optional progress-bar child (index 1) side by
 * side in one row. The title is measured first, with room held back for the gap and the bar's
 * minimum width whenever barCount is positive. The bar then gets exactly the width the title left
 * over, at the fixed mission progress height. The row always takes the full incoming max width, is
 * as tall as the taller child, and centres both children vertically.
 */
package app.h5ui

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import com.dalrenex.talk.core.ui.H5MissionStyle
import com.dalrenex.talk.core.ui.H5ProgressKind
import com.dalrenex.talk.core.ui.h5ProgressStyle

class MissionLayoutPolicy(
    private val barCount: Int,
    private val style: H5MissionStyle,
) : MeasurePolicy {

    override fun MeasureScope.measure(
        children: List<Measurable>,
        constraints: Constraints,
    ): MeasureResult {
        // With no bars, neither the gap nor the bar minimum is reserved, so the title may use the
        // whole width.
        val hPx = if (barCount > 0) style.gap.dp.roundToPx() else 0
        val barsReserved = if (barCount > 0) style.barMinWidth.dp.roundToPx() else 0
        // Example: maxWidth 300px, gap 8px, barMinWidth 60px gives the title up to 232px. A
        // negative result is clamped to 0.
        val titleAvailable = (constraints.maxWidth - hPx - barsReserved)
            .let { if (it < 0) 0 else it }
        val titlePl = children[0].measure(
            Constraints(maxWidth = titleAvailable),
        )

        // If the title measures 100px, the bar gets 300 - 100 - 8 = 192px. This is clamped to 0 so
        // a too-wide title cannot produce negative constraints.
        val remaining = (constraints.maxWidth - titlePl.width - hPx)
            .let { if (it < 0) 0 else it }

        val barsPl = children.getOrNull(1)?.let { measurable ->
            val h = h5ProgressStyle(H5ProgressKind.MISSION).height.dp.roundToPx()
            // Fixed constraints force the bar to fill exactly the leftover width, not just to fit
            // inside it.
            measurable.measure(Constraints.fixed(remaining, h))
        }

        val height = maxOf(
            titlePl.height,
            barsPl?.height ?: 0,
        )
        val width = constraints.maxWidth

        return layout(width, height, emptyMap()) {
            titlePl.place(0, (height - titlePl.height) / 2)
            // The bar starts right after the title plus the same gap that was subtracted when
            // measuring.
            barsPl?.place(titlePl.width + hPx, (height - barsPl.height) / 2)
        }
    }
}
