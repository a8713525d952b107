/*
 * Lays out the lesson map screen inside a constraints-aware box. A centered lazy list of nodes
 * comes first, then overlays drawn on top of it in order: the sticky header, the jump-to-current
 * button and the node popup. MapListContent builds the list body from the node lists, the layout
 * JSON and the edit callbacks. The overlays read shared Compose states (current group, button
 * visibility, selected node, node bounds, viewport), so they appear and disappear as those values
 * change. Tapping the button passes the list state, route path and viewport to
 * ScrollToCurrentNode, and the popup shows whenever selectedNode holds a node.
 */
package app.lesson

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.coerceIn
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.common.NodeActionCallback
import app.lesson.LessonMapStop as MapNodeMeasurement
import app.ui.MapNodePopup
import app.words.ui.TalkComposables.SvgIcon
import com.dalrenex.talk.core.MapNodeView
import com.dalrenex.talk.core.MapSectionGroup
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.JsonObject

/**
 * Map board: the node list, a sticky header with the current section's progress,
 * a button that scrolls back to the current node, and the popup of the selected node.
 */
@Composable
internal fun BoxWithConstraintsScope.MapBoardContent(
    listState: LazyListState,
    onNodeTap: (MapNodeView, Offset) -> Unit,
    sortedNodes: List<MapNodeView>,
    persistMapLayout: (JsonObject) -> Unit,
    onOpenNode: (MapNodeView) -> Unit,
    colors: ColorScheme,
    mapLayout: JsonObject?,
    title: String,
    onBack: () -> Unit,
    nodeBounds: MutableState<Rect>,
    selectedNode: MutableState<MapNodeView?>,
    onMoveNode: (String, Float, Float, Float, Float) -> Unit,
    onNodeResize: (String, Float) -> Unit,
    onNodeEdit: (MapNodeView) -> Unit,
    pendingNodeId: MutableState<String?>,
    canClick: Boolean,
    nodeContent: @Composable (MapNodeView) -> Unit,
    measureNode: (MapNodeView) -> MapNodeMeasurement,
    completedNodeIds: Set<String>,
    orderedNodes: List<MapNodeView>,
    coroutineScope: CoroutineScope,
    routePath: List<Offset?>,
    currentNode: MapNodeView?,
    density: Density,
    headerOffset: Int,
    currentGroup: State<MapSectionGroup?>,
    showCurrentButton: State<Boolean>,
    viewport: MutableState<Rect>,
    onNodeAction: (MapNodeView, String) -> Unit,
) {
    // Width of the map column, inset by 16dp on each side and capped at 560dp
    val mapWidth = (maxWidth - 32.dp).coerceIn(0.dp, 560.dp)
    // The item builder is remembered against the inputs it reads, so the list content is rebuilt
    // only when one of them changes; listState drives scrolling here and is shared with the jump
    // button below.
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        state = listState,
        contentPadding = PaddingValues(16.dp, 12.dp, 16.dp, 36.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        content = remember(
            onNodeTap, sortedNodes, persistMapLayout, onOpenNode, colors, mapWidth, mapLayout, title, onBack,
            nodeBounds, selectedNode, onMoveNode, onNodeResize, onNodeEdit, pendingNodeId, canClick, nodeContent,
            measureNode, completedNodeIds, orderedNodes,
        ) {
            // The list body gets mapWidth rather than maxWidth, so it is laid out against the
            // capped column: a 400dp box gives 368dp, an 800dp box gives 560dp, and anything under
            // 32dp gives 0dp.
            MapListContent(
                onNodeTap, sortedNodes, persistMapLayout, onOpenNode, mapWidth, mapLayout, title, onBack,
                nodeBounds, selectedNode, onMoveNode, onNodeResize, onNodeEdit, canClick, nodeContent,
                measureNode, completedNodeIds, orderedNodes, colors, pendingNodeId,
            )
        },
    )

    // Sticky header: section name and its done/total count
    val group = currentGroup.value
    // Drawn after the LazyColumn in the same box, so the header sits above the list at the top
    // center; it is left out entirely while no section group is current.
    if (group != null) {
        Box(
            modifier = Modifier
                .align(Alignment.TopCenter)
                .padding(top = 8.dp)
                .background(colors.surface, RoundedCornerShape(999.dp))
                .border(2.dp, colors.outlineVariant, RoundedCornerShape(999.dp))
                .padding(horizontal = 12.dp, vertical = 4.dp)
                .testTag("map-sticky"),
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = group.name,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                )
                // Progress counts nodes whose status is exactly "done", so a group with 3 such
                // nodes out of 5 shows "3/5" and an empty group shows "0/0".
                val doneCount = group.nodes.count { it.status == "done" }
                Text(
                    text = "$doneCount/${group.nodes.size}",
                    color = colors.onSurfaceVariant,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                )
            }
        }
    }

    // Round button that scrolls the list back to the current node
    if (showCurrentButton.value) {
        // The outlineVariant circle is painted first. The 2dp bottom padding then shrinks the
        // surface circle drawn over it, which leaves a 2dp rim showing along the bottom edge, and
        // the border outlines the inner circle.
        Box(
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .padding(end = 16.dp, bottom = 20.dp)
                .size(48.dp)
                .background(colors.outlineVariant, CircleShape)
                .padding(bottom = 2.dp)
                .background(colors.surface, CircleShape)
                .border(2.dp, colors.outlineVariant, CircleShape)
                .clickable(
                    onClick = remember(
                        coroutineScope, routePath, title, orderedNodes, currentNode, sortedNodes, density,
                        listState, headerOffset,
                    ) {
                        // viewport is passed as the MutableState object itself, so the handler
                        // reads its value at click time even though viewport is not one of the
                        // remember keys.
                        ScrollToCurrentNode(
                            coroutineScope, routePath, currentNode, orderedNodes, sortedNodes, density,
                            listState, headerOffset, title, viewport,
                        )
                    },
                )
                .testTag("map-current")
                .semantics(properties = remember(onOpenNode) { NodeSemantics(1, onOpenNode) }),
            contentAlignment = Alignment.Center,
        ) {
            // Tinted with the secondary color and drawn at 22dp inside the 48dp button, centered
            // by the box's contentAlignment.
            SvgIcon(
                "<svg viewBox=\"0 0 24 24\" fill=\"none\" stroke=\"currentColor\" stroke-width=\"2.6\" stroke-linecap=\"round\" stroke-linejoin=\"round\"><circle cx=\"12\" cy=\"12\" r=\"3\"/><path d=\"M12 2v4M12 18v4M2 12h4M18 12h4\"/></svg>",
                colors.secondary,
                Modifier.size(22.dp),
            )
        }
    }

    // Read into a local once per composition; when the state goes back to null, the popup leaves
    // the composition.
    val selected = selectedNode.value
    if (selected != null) {
        // Visible area narrowed horizontally to the map column around the viewport's center
        val halfWidth = with(density) { mapWidth.toPx() } / 2
        // Only left and right are replaced, so the viewport's top and bottom stay the same. For
        // example, a 368dp column at density 2 gives halfWidth 368px, so a viewport centered at
        // x=500 yields a visible span from 132 to 868.
        val visibleRect = viewport.value.copy(
            left = viewport.value.center.x - halfWidth,
            right = viewport.value.center.x + halfWidth,
        )
        val selectedMeasurement = measureNode(selected)
        // Null when there is no current node, so the popup then gets both a null node and a null
        // measurement.
        val currentMeasurement = currentNode?.let { measureNode(it) }
        // The selected node's completion is looked up by its node key in completedNodeIds, not by
        // its status field as the header does.
        MapNodePopup(
            selected,
            currentNode,
            selectedMeasurement,
            currentMeasurement,
            nodeBounds.value,
            viewport.value,
            visibleRect,
            completedNodeIds.contains(selected.node.key),
            remember(selectedNode) { SelectionAction(selectedNode, 24) },
            remember(selectedNode, onNodeAction, selected) {
                // Also keyed on selected, so choosing a different node builds a fresh callback
                // bound to that node.
                NodeActionCallback(onNodeAction, selected, selectedNode, 7)
            },
            onOpenNode,
        )
    }
}
