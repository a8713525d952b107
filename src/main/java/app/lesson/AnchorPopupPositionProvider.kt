/*
 * Places a popup horizontally centred under an anchor, using the rectangles given at construction
 * rather than the anchorBounds and windowSize passed to calculatePosition, with dp margins
 * converted to pixels through the stored density.
 */
package app.lesson

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.PopupPositionProvider
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

// Centers the popup below the anchor, kept inside the content and window bounds.
class AnchorPopupPositionProvider(
    private val density: Density,
    private val anchorRect: Rect,
    private val contentRect: Rect,
    private val windowRect: Rect,
) : PopupPositionProvider {
    override fun calculatePosition(anchorBounds: IntRect, windowSize: IntSize, layoutDirection: LayoutDirection, popupContentSize: IntSize): IntOffset {
        val gap = with(density) { 2.dp.roundToPx() }
        val edge = with(density) { 4.dp.roundToPx() }.toFloat()
        val centeredX = (anchorRect.center.x - popupContentSize.width / 2f).roundToInt()
        val leftLimit = (contentRect.left + edge).roundToInt()
        // Raising rightLimit to at least leftLimit keeps coerceIn from throwing when the popup is
        // wider than the content, which pins x to the left margin; for example, with content
        // 0..300, edge 4, width 100 and anchor centre 20, centeredX is -30 and x becomes 4.
        val rightLimit = max(leftLimit, (contentRect.right - popupContentSize.width - edge).roundToInt())
        val x = centeredX.coerceIn(leftLimit, rightLimit)
        val preferredY = (anchorRect.bottom + gap).roundToInt()
        val maximumY = min(preferredY, (windowRect.bottom - popupContentSize.height - 8f).roundToInt())
        // When the window is too short for the popup, the top floor of windowRect.top + 8 wins
        // over the bottom cap.
        return IntOffset(x, maximumY.coerceAtLeast((windowRect.top + 8f).roundToInt()))
    }
}
