/*
 * Draws a map node popup as a 228dp-wide box holding a scrollable card and a small marker canvas.
 * The card caps its height from the viewport and gives MapPopupLayout three lambdas, which build
 * and invoke a body, header and footer from the constructor values. A left edge is then clamped
 * from the anchor centre and the bounds, and the marker's offset is measured from that edge.
 */
package app.lesson

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.coerceAtLeast
import androidx.compose.ui.unit.dp
import app.map.MapPopupLayout
import app.map.NodeState
import app.lesson.LessonMapStop as MapNodeInfo
import com.dalrenex.talk.core.MapNodeView
import kotlin.math.max

/** Map node popup: a scrollable card kept inside the bounds, plus a marker centred under the anchor. */
class MapPopup(
    private val density: Density,
    private val colors: ColorScheme,
    private val anchorRect: Rect,
    private val bounds: Rect,
    private val viewport: Rect,
    private val layoutInfo: NodeState,
    private val content: MapNodeInfo,
    private val onDismiss: (Any?) -> Unit,
    private val title: String,
    private val expanded: Boolean,
    private val selected: Boolean,
    private val overlay: MapNodeInfo,
    private val node: MapNodeView,
    private val onNodeClick: (Any?) -> Unit,
    private val rootNode: MapNodeView,
    private val mapId: String,
    private val index: Int,
) {
    @Composable
    operator fun invoke() {
        Box(Modifier.width(228.dp)) {
            // The 8dp top padding makes room for the 12dp marker drawn at y = 2dp. For the height
            // cap, an 800px viewport at density 2 gives 400dp - 24dp = 376dp, and any viewport
            // under 62dp gets the 38dp floor. Scrolling comes before the inner 14dp padding, so
            // that padding scrolls with the content.
            Column(
                modifier = Modifier
                    .padding(top = 8.dp)
                    .width(228.dp)
                    .heightIn(max = (with(density) { viewport.height.toDp() } - 24.dp).coerceAtLeast(38.dp))
                    .shadow(8.dp, RoundedCornerShape(16.dp))
                    .background(colors.surface, RoundedCornerShape(16.dp))
                    .border(2.dp, colors.outlineVariant, RoundedCornerShape(16.dp))
                    .verticalScroll(rememberScrollState())
                    .padding(14.dp)
                    .testTag("map-pop"),
                verticalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                MapPopupLayout(
                    layoutInfo,
                    { MapPopupBody(2, content)() },
                    {
                        MapPopupHeader(
                            onDismiss, content, title, colors, expanded, selected, overlay, node, layoutInfo,
                            onNodeClick,
                        )()
                    },
                    { MapPopupFooter(rootNode, onDismiss, layoutInfo, onNodeClick, mapId, content, selected, index)() },
                )
            }
            // These are pixel values, to match the pixel units of anchorRect and bounds.
            val popupWidth = with(density) { 228.dp.toPx() }
            val margin = with(density) { 4.dp.toPx() }
            // Centre the card on the anchor, but keep it inside the bounds.
            val minLeft = bounds.left + margin
            // At density 2 with bounds 0..1080, left may range over 8..616. An anchor centred at
            // 500 gives 272, which is kept, and one at 100 gives -128, which is raised to 8. The
            // max() keeps the range non-empty when the bounds are narrower than the card plus both
            // margins, since coerceIn would throw there, and left then pins to minLeft.
            val left = (anchorRect.center.x - popupWidth / 2)
                .coerceIn(minLeft, max(minLeft, bounds.right - popupWidth - margin))
            // The marker is drawn after the column, so it sits on top of the card's border. Its x
            // offset is the anchor centre's distance from left minus half its 12dp size, so an
            // anchor at 100 with left 8 at density 2 gives 46dp - 6dp = 40dp. The draw lambda is
            // kept until the colour scheme changes.
            Canvas(
                modifier = Modifier
                    .offset(x = with(density) { (anchorRect.center.x - left).toDp() } - 6.dp, y = 2.dp)
                    .size(12.dp),
                onDraw = remember(colors) { PopupArrow(colors, 1) },
            )
        }
    }

}
