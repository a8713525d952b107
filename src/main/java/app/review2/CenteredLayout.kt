package app.review2

import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt

// Places the measured content at a fixed x offset, vertically centred in the available height.
class CenteredLayout(
    val measured: Placeable,
    val density: MeasureScope,
    val maxW: Int
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(layout: Placeable.PlacementScope) {
        val x = with(density) { 14.dp.roundToPx() }
        // Float division keeps the half pixel before rounding. For example, maxW 100 and d 41 give
        // 29.5, which rounds to 30. When d exceeds maxW, the offset is negative.
        with(layout) { measured.placeRelative(x, ((maxW - measured.height) / 2.0f).roundToInt()) }
    }
}
