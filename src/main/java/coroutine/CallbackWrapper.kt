package coroutine

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.constrainHeight
import androidx.compose.ui.unit.offset
import app.review2.CenteredLayout

/**
 * The layout of a stage review row (kind 2): its content inset by 14dp on each side and centred in
 * a height of at least 68dp, 20dp more for each text line past the title's and subtitle's first
 * ([lines] gives their count).
 */
class CallbackWrapper(val kind: Int, private val lines: () -> Any?) : (MeasureScope, Measurable, Constraints) -> MeasureResult {
    override fun invoke(scope: MeasureScope, measurable: Measurable, constraints: Constraints): MeasureResult = with(scope) {
        val inset = 14.dp.roundToPx()
        val placeable = measurable.measure(constraints.copy(minWidth = 0, minHeight = 0).offset(-2 * inset, 0))
        val extra = maxOf(0, (lines() as Int) - 2)
        val height = constraints.constrainHeight(maxOf(placeable.height + 2 * inset, (68 + 20 * extra).dp.roundToPx()))
        val width = if (constraints.hasBoundedWidth) constraints.maxWidth else placeable.width + 2 * inset
        layout(width, height, placementBlock = CenteredLayout(placeable, this, height))
    }
}
