/*
 * Draws the trail line between map nodes as a draw callback. A soft base line runs from the node
 * before the last completed one through every shown node, and an accent line covers segments that
 * leave a finished node. Positions come from rowPoint in dp and are converted to pixels. Both
 * paths are built first and then stroked once inside a clip to the canvas.
 */
package app.lesson

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.clipRect
import androidx.compose.ui.unit.dp
import com.dalrenex.talk.core.MapNodeView

private class MapPathDrawer(
    private val completedNodes: Int,
    private val displayedNodes: Int,
    private val nodes: List<MapNodeView>,
    private val level: TrailLayout,
    private val columnGap: Float,
    private val rowHeight: Float,
    private val maxRows: Int,
    private val colors: LanguageThemeColors,
    private val accentPath: Color,
) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        // Starts one node before completedNodes, floored at 0; for example, 3 starts at node 2,
        // and 0 or 1 start at node 0.
        val completedCount = (completedNodes - 1).coerceAtLeast(0)
        // Caps the loop at nodes.size, so nodes[index - 1] stays in range.
        val safeDisplayedNodes = displayedNodes.coerceAtMost(nodes.size)
        val baseStroke = Stroke(width = with(scope) { 8.dp.toPx() }, cap = StrokeCap.Round)
        val basePath = Path()
        val accentPath2 = Path()
        val start = rowPoint(columnGap, rowHeight, level, maxRows, completedCount)
        basePath.moveTo(with(scope) { start.x.dp.toPx() }, with(scope) { start.y.dp.toPx() })
        for (index in completedCount + 1..safeDisplayedNodes) {
            val previous = rowPoint(columnGap, rowHeight, level, maxRows, index - 1)
            val current = rowPoint(columnGap, rowHeight, level, maxRows, index)
            drawSegment(scope, rowHeight, columnGap, basePath, previous, current)
            // The index can equal nodes.size, so getOrNull gives null there, and only
            // level.isComplete can mark that last segment as done.
            val currentNode = nodes.getOrNull(index)
            // A segment is highlighted when it leaves a finished node towards a finished or current one.
            val segmentDone = nodes[index - 1].status == "done" && (
                currentNode?.status == "done" ||
                    currentNode?.status == "current" ||
                    index == nodes.size && level.isComplete
                )
            if (segmentDone) {
                // Each accent segment opens its own subpath, so highlighted segments that are not
                // adjacent stay unjoined.
                accentPath2.moveTo(with(scope) { previous.x.dp.toPx() }, with(scope) { previous.y.dp.toPx() })
                drawSegment(scope, rowHeight, columnGap, accentPath2, previous, current)
            }
        }
        // Stroking the base path first puts the accent line on top of it.
        scope.clipRect(0f, 0f, scope.size.width, scope.size.height) {
            drawPath(basePath, colors.softLine, style = baseStroke)
            drawPath(accentPath2, accentPath, style = baseStroke)
        }
    }
}
