/*
 * Provides a draw callback that paints an outer shape in the first color and an inner shape in the
 * second. The inner shape is inset so that a rim of the first color stays visible.
 */
package app.book.ui

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp

/** Draws two colored layers behind the content; [variant] picks their shapes. */
class DecorationDrawer(
    private val firstColor: Color,
    private val secondColor: Color,
    private val variant: Int,
) : kotlin.jvm.functions.Function1<DrawScope, Unit> {
    override operator fun invoke(scope: DrawScope) {
        with(scope) {
            when (variant) {
                // The 6dp pair is drawn before the 3dp pair, so the 3dp pair lies on top. Each
                // full-size rectangle starts at its offset and so runs past the right and bottom
                // edges. The second-color copy is 1dp smaller, leaving a 1dp rim at the right and
                // bottom.
                0 -> {
                    listOf(6.dp, 3.dp).forEach { radius ->
                        drawRoundRect(firstColor, Offset(radius.toPx(), radius.toPx()),
                            size, CornerRadius(12.dp.toPx(), 12.dp.toPx()))
                        drawRoundRect(secondColor,
                            Offset(radius.toPx(), radius.toPx()),
                                Size(
                                    (size.width - 1.dp.toPx()).coerceAtLeast(0f),
                                    (size.height - 1.dp.toPx()).coerceAtLeast(0f),
                                ), CornerRadius(12.dp.toPx(), 12.dp.toPx()))
                    }
                }
                // The inner rectangle is inset 2dp at the left, top and right but 4dp at the
                // bottom, leaving a thicker lower lip. At density 1, a 100×50 area gives an inner
                // 96×44 rectangle at (2, 2). coerceAtLeast keeps the sizes non-negative on tiny
                // areas.
                1 -> {
                    val side = 14.dp.toPx(); drawRoundRect(firstColor,
                        cornerRadius = CornerRadius(side, side))

                    drawRoundRect(secondColor, Offset(2.dp.toPx(), 2.dp.toPx()), Size(
                        (size.width - 4.dp.toPx()).coerceAtLeast(0f),
                        (size.height - 6.dp.toPx()).coerceAtLeast(0f)), CornerRadius(12.dp.toPx(), 12.dp.toPx()))
                }
                // Same layout scaled to three quarters: a 1.5dp inset, a 3dp bottom lip, and 12dp
                // and 10.5dp corners.
                2 -> {
                    val side = 12.dp.toPx(); drawRoundRect(firstColor,
                        cornerRadius = CornerRadius(side, side))
                    drawRoundRect(secondColor, Offset(1.5.dp.toPx(), 1.5.dp.toPx()), Size(
                        (size.width - 3.dp.toPx()).coerceAtLeast(0f),
                        (size.height - 4.5.dp.toPx()).coerceAtLeast(0f),
                    ), CornerRadius(10.5.dp.toPx(), 10.5.dp.toPx()))
                }
                // Both circles are centered on the area, with radii 4dp and 2dp beyond half the
                // shorter side, so both spill past the bounds.
                3 -> {
                    drawCircle(firstColor, 4.dp.toPx() + size.minDimension / 2f)
                    drawCircle(secondColor, 2.dp.toPx() + size.minDimension / 2f)
                }
                else -> {
                    val side = 14.dp.toPx(); drawRoundRect(firstColor,
                        cornerRadius = CornerRadius(side, side))

                    drawRoundRect(secondColor, Offset(2.dp.toPx(), 2.dp.toPx()), Size(
                        (size.width - 4.dp.toPx()).coerceAtLeast(0f),
                        (size.height - 6.dp.toPx()).coerceAtLeast(0f),
                    ), CornerRadius(12.dp.toPx(), 12.dp.toPx()))
                }
            }
        }
    }
}
