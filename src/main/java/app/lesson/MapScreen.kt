/*
 * Draws the learning map. MapScreen loads the tab's nodes from the view model, orders them with
 * TrailLayout, groups them into sections with MapSectionPolicy and hands the board to
 * MapBoardContent. MapListContent fills a lazy list with rows of three nodes in a snaking trail.
 * Each node reports its window bounds, which MapScreen keeps in nodeRects to build routePath, the
 * node centres ScrollToCurrentNode uses to bring the current node into view. The selected node,
 * its bounds, the viewport and the node being opened are MutableStates created in MapScreen and
 * written by the children. mapNodeStop derives each node's shown title and progress, and marked
 * nodes persist as JSON in the local store.
 */
package app.lesson

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.CustomAccessibilityAction
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.customActions
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalrenex.talk.core.MapKind
import com.dalrenex.talk.core.MapNodeView
import com.dalrenex.talk.core.MapSectionNode
import com.dalrenex.talk.core.MapSectionPolicy
import com.dalrenex.talk.core.int
import com.dalrenex.talk.core.obj
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonPrimitive

/** A map node as its popup and list show it: title, kind label and (done, total) progress, if any. */
data class LessonMapStop(val title: String, val kind: String, val progress: Pair<Int, Int>? = null)

/** The map screens' bar: back, the map's title and, on the book map, the way to the bookshelf. */
@Composable
fun MapTopBar(title: String, onBack: () -> Unit, onShelf: (() -> Unit)?, uiText: (String) -> String) {
    /**
     * A fixed 56dp bar, tagged for tests.
     */
    Row(
        modifier = Modifier.fillMaxWidth().height(56.dp).padding(horizontal = 4.dp).testTag("map-top-bar"),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        IconButton(onClick = onBack) {
            // The back icon's content description is translated too.
            Icon(Icons.AutoMirrored.Filled.ArrowBack, uiText("返回"))
        }
        // The title takes the remaining width, so the shelf button stays at the end. MapScreen
        // passes the untranslated key, and the translation happens here.
        Text(uiText(title), modifier = Modifier.weight(1f), fontSize = 18.sp, fontWeight = FontWeight.Bold, fontFamily = appScreensFontWeights)
        // Shown only when onShelf is non-null. MapScreen always passes viewModel::showShelf, so it
        // shows on both tabs there.
        if (onShelf != null) TextButton(onClick = onShelf) { Text(uiText("书架")) }
    }
}

/**
 * The node as the map shows it (MapActionFunction kind 0 without the word-memory count): words
 * nodes count learned of all words, review nodes the books read plus the quick quiz, books the
 * pages before the stored one. Done nodes and empty counts show no progress.
 */
internal fun mapNodeStop(view: MapNodeView): LessonMapStop {
    val node = view.node
    // With no record or no "data" object every count falls back to 0 (page to 1), which leads to
    // no progress.
    val data = view.record?.obj("data")
    // Builds (done, total) per kind. For a book stored at page 4 of 10 this gives 3 to 10, and
    // with no page it gives 0.
    val pages = when (node.kind) {
        MapKind.WORDS -> (data?.int("learned") ?: 0) to (data?.int("of") ?: 0)
        // For example, two books with one "read" entry and a "quick" object give (1 + 1) to (2 +
        // 1), that is 2 to 3.
        MapKind.REVIEW -> ((data?.get("read")?.takeIf { it.isJsonArray }?.asJsonArray?.size() ?: 0) + (if (data?.obj("quick") != null) 1 else 0)) to (node.books.size + 1)
        else -> maxOf(0, (data?.int("page", 1) ?: 1) - 1) to (data?.int("pages") ?: 0)
    }
    // No progress for a done node or when either number is 0 or less; otherwise done is clamped to
    // the total, so 12 learned of 10 shows 10/10.
    val progress = pages.takeUnless { view.status == "done" || it.first <= 0 || it.second <= 0 }?.let { minOf(it.first, it.second) to it.second }
    // The kind label and title suffix follow node.kind; anything other than words or review is
    // shown as a picture book.
    return when (node.kind) {
        MapKind.WORDS -> LessonMapStop("${node.title} · 单词", "单词", progress)
        MapKind.REVIEW -> LessonMapStop("阶段练习 · ${node.books.size} 本书", "阶段练习", progress)
        else -> LessonMapStop(node.title, "绘本", progress)
    }
}

/** The book and words map (MAP): its bar and the board of the tab's nodes with their progress. */
@Composable
fun MapScreen(state: AppUi, viewModel: LearningViewModel) {
    val tab = state.mapTab
    // Both titles are translation keys; uiText is applied later.
    val title = if (tab == "words") "单词记忆" else "学习地图"
    Column(Modifier.fillMaxSize().testTag("screen-map")) {
        MapTopBar(title, { viewModel.goBack(state) }, viewModel::showShelf, viewModel::uiText)
        // The remember keys only decide when getMapNodes is asked again: on a change of mapNodes,
        // mapProgress or tab.
        val nodes = remember(state.mapNodes, state.mapProgress, tab) { viewModel.getMapNodes() }
        val trail = remember(nodes, tab) { TrailLayout(nodes, tab) }
        val sortedNodes = trail.visibleNodes
        // Null when TrailLayout reports no current index or one past the visible list.
        val currentNode = sortedNodes.getOrNull(trail.currentIndex)
        // Built from all nodes, not just the visible ones, so a done node hidden by the trail
        // still counts.
        val completed = remember(nodes) { nodes.filter { it.status == "done" }.mapTo(HashSet()) { it.node.key } }
        val colors = MaterialTheme.colorScheme
        val density = LocalDensity.current
        val scope = rememberCoroutineScope()
        val listState = rememberLazyListState()
        // The tapped node; it is cleared when a node is opened or by SelectionAction kind 24.
        val selectedNode = remember { mutableStateOf<MapNodeView?>(null) }
        // Window bounds of the last tapped node, written by the tap handler in MapListContent.
        val nodeBounds = remember { mutableStateOf(Rect.Zero) }
        // Window bounds of the board area, written by the BoxWithConstraints below.
        val viewport = remember { mutableStateOf(Rect.Zero) }
        // Key of the node being opened, which draws a spinner over that node.
        val pendingNodeId = remember { mutableStateOf<String?>(null) }
        // Node centres by key, rebuilt per tab; nodes that leave the screen are removed.
        val nodeRects = remember(tab) { mutableStateMapOf<String, Rect>() }
        // The learner's marked nodes of this map, kept in the local store per owner and tab.
        val layoutKey = "mapLayout.$tab"
        // The stored value is a Gson object and is turned into a kotlinx JsonObject by reparsing
        // its text. A missing value, or one that is not an object, yields null. Remembered per
        // tab, so switching tabs rereads the store.
        val mapLayout = remember(tab) {
            mutableStateOf(
                (viewModel.localStore.feature(viewModel.ownerId(), layoutKey) as? com.google.gson.JsonObject)
                    ?.let { kotlinx.serialization.json.Json.parseToJsonElement(it.toString()) as? JsonObject },
            )
        }
        // Sections are recomputed from the sorted nodes with their list positions; the last
        // argument is always an empty set here.
        val sections = remember(sortedNodes, state.mapProgress, tab) {
            MapSectionPolicy.levels(
                tab,
                sortedNodes.mapIndexed { index, view -> MapSectionNode(view.node.key, view.node.section, view.status, index) },
                state.mapProgress,
                emptySet(),
            )
        }
        // Maps the first visible row to its first node: row 2 gives node 6. The result is the
        // section holding that node. With no such node, the null key matches no group, so the
        // result is null.
        val currentGroup = remember(sections, sortedNodes, listState) {
            derivedStateOf {
                val node = sortedNodes.getOrNull(listState.firstVisibleItemIndex * MAP_ROW_SIZE)
                sections.firstOrNull { group -> group.nodes.any { it.key == node?.node?.key } }
            }
        }
        // A current index of 7 gives row 2; -1 means there is no current node.
        val currentRow = if (trail.currentIndex < 0) -1 else trail.currentIndex / MAP_ROW_SIZE
        // True only when a current row exists and its "row-N" item, using the same key format as
        // MapListContent, is not among the visible list items.
        val showCurrentButton = remember(currentRow, listState) {
            derivedStateOf { currentRow >= 0 && listState.layoutInfo.visibleItemsInfo.none { it.key == "row-$currentRow" } }
        }
        // One entry per sorted node, null until that node has been laid out or after it left the
        // screen.
        val routePath = sortedNodes.map { nodeRects[it.node.key]?.center }
        // pendingNodeId is set before openMapNode and cleared right after the call returns. The
        // lambda is kept across compositions and rebuilt only for a new view model.
        val onNodeAction: (MapNodeView, String) -> Unit = remember(viewModel) {
            { view, key ->
                pendingNodeId.value = view.node.key
                viewModel.openMapNode(view, key)
                pendingNodeId.value = null
            }
        }
        // Opening directly (the accessibility action) also closes any selection, then starts the
        // node.
        val openNode: (MapNodeView) -> Unit = remember(onNodeAction) {
            { view ->
                selectedNode.value = null
                onNodeAction(view, "start")
            }
        }
        // The map opens on the node opened last, else on the current one (openMap's week flag).
        val focusKey = state.mapFocusKey
        // Runs once the list has nodes and again whenever focusKey changes.
        LaunchedEffect(sortedNodes.isNotEmpty(), focusKey) {
            // A focus key not found falls back to the current index. For example, index 5 scrolls
            // to row 1.
            val index = sortedNodes.indexOfFirst { it.node.key == focusKey }.takeIf { it >= 0 } ?: trail.currentIndex
            if (index >= 0) listState.scrollToItem(index / MAP_ROW_SIZE)
        }
        // Records the board's window bounds as the viewport used for the on-screen check when
        // scrolling to the current node.
        BoxWithConstraints(
            Modifier.weight(1f).fillMaxWidth().onGloballyPositioned { viewport.value = it.boundsInWindow() },
        ) {
            // The header offset is 48dp in whole pixels. Node taps only select; opening goes
            // through onNodeAction or openNode.
            MapBoardContent(
                listState = listState,
                onNodeTap = { view, _ -> selectedNode.value = view },
                sortedNodes = sortedNodes,
                persistMapLayout = { layout ->
                    mapLayout.value = layout
                    viewModel.localStore.feature(viewModel.ownerId(), layoutKey, com.google.gson.JsonParser.parseString(layout.toString()))
                },
                onOpenNode = openNode,
                colors = colors,
                mapLayout = mapLayout.value,
                title = viewModel.uiText(title),
                onBack = { viewModel.goBack(state) },
                nodeBounds = nodeBounds,
                selectedNode = selectedNode,
                onMoveNode = { key, left, top, right, bottom -> nodeRects[key] = Rect(left, top, right, bottom) },
                onNodeResize = { key, size -> if (size <= 0f) nodeRects.remove(key) },
                onNodeEdit = { view -> selectedNode.value = view },
                pendingNodeId = pendingNodeId,
                canClick = !state.loading,
                nodeContent = { view ->
                    MapNodeCard(
                        view,
                        if (view.status == "current") colors.primary else colors.onSurfaceVariant,
                        null,
                        view.node,
                        MAP_NODE_SIZE.value,
                        colors.primary,
                        colors,
                        trail.windowKeys,
                    )
                },
                measureNode = ::mapNodeStop,
                completedNodeIds = completed,
                orderedNodes = nodes,
                coroutineScope = scope,
                routePath = routePath,
                currentNode = currentNode,
                density = density,
                headerOffset = with(density) { 48.dp.roundToPx() },
                currentGroup = currentGroup,
                showCurrentButton = showCurrentButton,
                viewport = viewport,
                onNodeAction = onNodeAction,
            )
        }
        // The chest of the section in view: opens once all its nodes are done.
        currentGroup.value?.let { group ->
            val opened = group.chestStatus == "opened"
            // Passes the section's name, nodes and map progress to mapChest.create. The label
            // shows an opened chest or a count such as 2/5 done.
            TextButton(
                onClick = { viewModel.mapChest.create(tab, group.name, group.nodes, state.mapProgress) },
                modifier = Modifier.fillMaxWidth().testTag("map-chest"),
            ) { Text(viewModel.uiText(if (opened) "宝箱已打开" else "🎁 ${group.name} 宝箱 ${group.nodes.count { it.status == "done" }}/${group.nodes.size}")) }
        }
    }
}

/** Nodes per row of the trail, as TrailLayout counts them. */
internal const val MAP_ROW_SIZE = 3

/**
 * The current node is drawn 8dp larger; the opening spinner uses this size.
 */
internal val MAP_NODE_SIZE: Dp = 72.dp

/**
 * The board's list: one item per row of three nodes, snaking left to right and back, or, with no
 * nodes, a line that the map is empty and the way back. A node is tapped to select it (its bounds
 * anchor the popup), long-pressed to mark or unmark it in [mapLayout] ("marked" keys, saved through
 * [persistMapLayout]; [onNodeEdit] hears of it), and reports where it lies ([onMoveNode]) or that
 * it left the screen ([onNodeResize] with size 0). Taps wait while [canClick] is false; the node
 * in [pendingNodeId] shows that it is opening.
 */
class MapListContent(
    private val onNodeTap: (MapNodeView, Offset) -> Unit,
    private val sortedNodes: List<MapNodeView>,
    private val persistMapLayout: (JsonObject) -> Unit,
    private val onOpenNode: (MapNodeView) -> Unit,
    private val mapWidth: Dp,
    private val mapLayout: JsonObject?,
    private val title: String,
    private val onBack: () -> Unit,
    private val nodeBounds: MutableState<Rect>,
    private val selectedNode: MutableState<MapNodeView?>,
    private val onMoveNode: (String, Float, Float, Float, Float) -> Unit,
    private val onNodeResize: (String, Float) -> Unit,
    private val onNodeEdit: (MapNodeView) -> Unit,
    private val canClick: Boolean,
    private val nodeContent: @Composable (MapNodeView) -> Unit,
    private val measureNode: (MapNodeView) -> LessonMapStop,
    private val completedNodeIds: Set<String>,
    private val orderedNodes: List<MapNodeView>,
    private val colors: ColorScheme,
    private val pendingNodeId: MutableState<String?>,
) : (LazyListScope) -> Unit {
    /**
     * Read once from mapLayout when the instance is built. A missing or malformed "marked" value
     * (not an array, or holding non-primitives) gives an empty set through runCatching.
     */
    private val marked: Set<String> =
        mapLayout?.get("marked")?.let { runCatching { it.jsonArray.map { key -> key.jsonPrimitive.content } }.getOrNull() }.orEmpty().toSet()

    /**
     * With no nodes, a single "empty" item replaces every row.
     */
    override fun invoke(scope: LazyListScope) {
        if (sortedNodes.isEmpty()) {
            scope.item(key = "empty") {
                Column(Modifier.fillMaxWidth().padding(top = 48.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                    Text("「$title」还没有可学的内容", color = colors.onSurfaceVariant, fontSize = 16.sp)
                    TextButton(onClick = onBack) { Text("返回") }
                }
            }
            return
        }
        // Seven nodes give rows of 3, 3 and 1.
        val rows = sortedNodes.chunked(MAP_ROW_SIZE)
        rows.forEachIndexed { row, nodes ->
            scope.item(key = "row-$row") {
                // The first row leaves room for the sticky section header above it.
                Box(Modifier.width(mapWidth).padding(top = if (row == 0) 40.dp else 0.dp).height(136.dp)) {
                    nodes.forEachIndexed { column, view ->
                        // Even rows run left to right, odd rows back, so the trail snakes down.
                        val slot = if (row % 2 == 0) column else MAP_ROW_SIZE - 1 - column
                        // Centres slot s at (2s+1)/6 of the width, minus half the 100dp column. On
                        // a 360dp board, slot 0 lands at 10dp and slot 2 at 250dp.
                        val x = mapWidth * ((slot * 2 + 1) / (MAP_ROW_SIZE * 2f)) - 50.dp
                        // The middle column sits 20dp lower to make a zigzag. A lone node in an
                        // odd row lands in slot 2, on the right.
                        MapNodeItem(view, Modifier.offset(x = x, y = if (column == 1) 28.dp else 8.dp))
                    }
                }
            }
        }
    }

    /**
     * The node circle, its title with a star when marked, and its count. A long press toggles the
     * key in "marked" and saves the whole layout, keeping its other fields. A tap stores the
     * bounds and reports their centre. Both wait while canClick is false.
     */
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    private fun MapNodeItem(view: MapNodeView, modifier: Modifier) {
        val key = view.node.key
        val stop = measureNode(view)
        val done = key in completedNodeIds
        val current = view.status == "current"
        // The 1-based position in the full order, read out by accessibility; a key not found gives
        // 0.
        val number = orderedNodes.indexOfFirst { it.node.key == key } + 1
        Column(modifier.width(100.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            // Kept per item so the tap handler can use the last measured bounds.
            var bounds by remember { mutableStateOf(Rect.Zero) }
            Box(
                modifier = Modifier
                    .size(if (current) MAP_NODE_SIZE + 8.dp else MAP_NODE_SIZE)
                    .onGloballyPositioned {
                        bounds = it.boundsInWindow()
                        // Empty bounds are reported as size 0, which makes MapScreen drop the key
                        // from nodeRects, so that node's routePath entry becomes null.
                        if (bounds.isEmpty) onNodeResize(key, 0f) else onMoveNode(key, bounds.left, bounds.top, bounds.right, bounds.bottom)
                    }
                    .background(if (done) colors.primary else if (current) colors.surface else colors.surfaceVariant, CircleShape)
                    .border(
                        if (selectedNode.value?.node?.key == key) 4.dp else 2.dp,
                        if (selectedNode.value?.node?.key == key) colors.secondary else if (current) colors.primary else colors.outlineVariant,
                        CircleShape,
                    )
                    .combinedClickable(
                        enabled = canClick,
                        onLongClick = {
                            val next = if (key in marked) marked - key else marked + key
                            persistMapLayout(JsonObject((mapLayout ?: JsonObject(emptyMap())) + ("marked" to JsonArray(next.map { JsonPrimitive(it) }))))
                            onNodeEdit(view)
                        },
                        onClick = {
                            nodeBounds.value = bounds
                            onNodeTap(view, bounds.center)
                        },
                    )
                    .semantics {
                        // The accessibility action opens the node directly, skipping the popup.
                        stateDescription = view.status
                        contentDescription = "$number. ${stop.title}"
                        customActions = listOf(CustomAccessibilityAction("开始学习") { onOpenNode(view); true })
                    }
                    .testTag("map-node-$key"),
                contentAlignment = Alignment.Center,
            ) {
                nodeContent(view)
                // Overlaid while this node's key is in pendingNodeId.
                if (pendingNodeId.value == key) CircularProgressIndicator(Modifier.size(MAP_NODE_SIZE), color = colors.secondary)
            }
            Text(
                (if (key in marked) "★ " else "") + stop.title,
                fontSize = 12.sp,
                lineHeight = 15.sp,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
                textAlign = TextAlign.Center,
                color = if (done) colors.onSurface else colors.onSurfaceVariant,
            )
            // Shown only when mapNodeStop found progress.
            stop.progress?.let { (part, total) -> Text("$part/$total", fontSize = 11.sp, color = colors.secondary) }
        }
    }
}

/**
 * Scrolls the board to the current node's row, leaving [headerOffset] px under the sticky header;
 * a current words node hidden on the book tab scrolls to its book. [routePath] holds the centers
 * of the sorted nodes, null for one not laid out yet: a current node on screen is brought to the
 * middle of the [viewport] instead.
 */
internal class ScrollToCurrentNode(
    private val scope: CoroutineScope,
    private val routePath: List<Offset?>,
    private val currentNode: MapNodeView?,
    private val orderedNodes: List<MapNodeView>,
    private val sortedNodes: List<MapNodeView>,
    private val density: Density,
    private val listState: LazyListState,
    private val headerOffset: Int,
    private val title: String,
    private val viewport: MutableState<Rect>,
) : () -> Unit {
    override fun invoke() {
        // Without a given current node, it falls back to the first node whose status is "current";
        // if there is none, nothing happens.
        val current = currentNode ?: orderedNodes.firstOrNull { it.status == "current" } ?: return
        // A current node missing from the sorted list is matched to the book whose "words:" plus
        // lesson id equals its key.
        val index = sortedNodes.indexOf(current).takeIf { it >= 0 }
            ?: sortedNodes.indexOfFirst { it.node.kind == MapKind.BOOK && "words:${it.node.book?.lessonId}" == current.node.key }
        // Neither match found: no scroll.
        if (index < 0) return
        // Non-null only when the node has a measured centre inside the viewport.
        val onScreen = routePath.getOrNull(index)?.takeIf { viewport.value.contains(it) }
        android.util.Log.i("IxneVia", "[map] $title: to current node ${current.node.key}")
        scope.launch {
            if (onScreen != null) {
                // Scrolls by the gap between the node and the viewport's centre: a node at y 900
                // with the centre at 500 scrolls 400px.
                listState.animateScrollBy(onScreen.y - viewport.value.center.y)
            } else {
                // Scrolls to the node's row, giving minus (headerOffset plus 8dp in pixels) as the
                // offset to leave that gap above the row.
                listState.animateScrollToItem(index / MAP_ROW_SIZE, -headerOffset - with(density) { 8.dp.roundToPx() })
            }
        }
    }
}

/**
 * Semantics of the board's controls by [kind]: 1 is the button back to the current node (a
 * button, described), whose click scrolls; [onOpenNode] is the nodes' open action, which the
 * nodes themselves carry.
 */
internal class NodeSemantics(private val kind: Int, private val onOpenNode: (MapNodeView) -> Unit) : (SemanticsPropertyReceiver) -> Unit {
    /**
     * Only kind 1 sets anything; for any other kind the receiver is left unchanged.
     */
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        if (kind == 1) {
            receiver.role = Role.Button
            receiver.contentDescription = "回到当前节点"
        }
    }
}

/** Closes the node popup: kind 24 clears the selected node. */
internal class SelectionAction(private val selected: MutableState<MapNodeView?>, private val kind: Int) : () -> Unit {
    override fun invoke() {
        // Any other kind does nothing.
        if (kind == 24) selected.value = null
    }
}

