/*
 * Measures its child once with the incoming constraints and keeps the child's width, replacing
 * only the height; the child is placed at the top-left.
 */
package app.words

import androidx.compose.ui.layout.AlignmentLine
import androidx.compose.ui.layout.FirstBaseline
import androidx.compose.ui.layout.LastBaseline
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.constrainHeight

/**
 * Gives single-line content the given line height as its height, within the constraints.
 */
class PaddedWidthLayout(
    val padding: TextUnit
):(MeasureScope, Measurable, Constraints) -> MeasureResult {

    override fun invoke(p1: MeasureScope,p2: Measurable,p3: Constraints): MeasureResult {

        val p = p2.measure(p3)
        val baseline = p[FirstBaseline]
        // First and last baselines match only for one line of text; multi-line text or content
        // without baselines keeps its measured height.
        val hasBaseline = baseline != AlignmentLine.Unspecified && baseline == p[LastBaseline]
        val placeableY = if (hasBaseline) {
            val topPadding = p1.run { padding.roundToPx() }
            // Converts with density and font scale, then clamps into the allowed height range;
            // e.g. 21 sp at density 2 and font scale 1 is 42 px, cut to 30 if maxHeight is 30.
            p3.constrainHeight(topPadding)
        } else {
            p.height
        }
        val placeableX = p.width
        return p1.layout(placeableX, placeableY){ p.place(0, 0) }
    }

}
