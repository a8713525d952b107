package app.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.lesson.LessonMapStop
import app.lesson.MapPopup
import app.map.NodeState
import com.dalrenex.talk.core.MapNodeView
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * The popup of the selected map [node], laid over the board (whose window bounds are [viewport]):
 * under its [anchor] (the node's window bounds) and centred on it but kept inside [bounds] (the
 * map column), and moved up where it would pass the board's bottom. A tap beside it closes it
 * ([onDismiss]); its card (MapPopup) starts the node ([onAction] with "start" or "skip") or goes
 * to the [current] node ([onOpenNode]).
 */
@Composable
fun MapNodePopup(
    node: MapNodeView,
    current: MapNodeView?,
    stop: LessonMapStop,
    currentStop: LessonMapStop?,
    anchor: Rect,
    viewport: Rect,
    bounds: Rect,
    completed: Boolean,
    onDismiss: () -> Unit,
    onAction: (String) -> Unit,
    onOpenNode: (MapNodeView) -> Unit,
) {
    val density = LocalDensity.current
    val colors = MaterialTheme.colorScheme
    val isCurrent = current?.node?.key == node.node.key
    val ahead = !completed && !isCurrent && current != null
    Box(
        Modifier
            .fillMaxSize()
            .clickable(remember { MutableInteractionSource() }, null, onClick = onDismiss)
            .testTag("map-pop-scrim"),
    )
    Layout(
        content = {
            MapPopup(
                density,
                colors,
                anchor,
                bounds,
                viewport,
                NodeState(node.status, isCurrent),
                stop,
                { onDismiss() },
                node.node.section,
                ahead,
                completed,
                currentStop ?: stop,
                node,
                { value -> if (value is MapNodeView) onOpenNode(value) else if (value is String) onAction(value) },
                current ?: node,
                node.node.key.substringBefore(':'),
                node.node.book?.index ?: 0,
            )()
        },
        modifier = Modifier.fillMaxSize(),
    ) { measurables, constraints ->
        val placeable = measurables.first().measure(constraints.copy(minWidth = 0, minHeight = 0))
        val width = 228.dp.toPx()
        val margin = 4.dp.toPx()
        // The same left as MapPopup's marker uses, so the marker points at the node.
        val left = (anchor.center.x - width / 2).coerceIn(bounds.left + margin, max(bounds.left + margin, bounds.right - width - margin))
        val top = (anchor.bottom - viewport.top).coerceAtMost(constraints.maxHeight - placeable.height.toFloat()).coerceAtLeast(0f)
        layout(constraints.maxWidth, constraints.maxHeight) {
            placeable.place((left - viewport.left).roundToInt(), top.roundToInt())
        }
    }
}
