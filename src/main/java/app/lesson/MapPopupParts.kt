package app.lesson

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.map.NodeState
import com.dalrenex.talk.core.MapNodeView

/** A map popup's middle part by [kind]: 2 is the node's progress (done of total), or that it has not started. */
internal class MapPopupBody(private val kind: Int, private val stop: LessonMapStop) {
    @Composable
    operator fun invoke() {
        if (kind != 2) return
        val progress = stop.progress
        if (progress == null) {
            Text("还没开始", fontSize = 14.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
            return
        }
        val (part, total) = progress
        LinearProgressIndicator(progress = { part.toFloat() / total }, modifier = Modifier.fillMaxWidth().height(8.dp))
        Text("已完成 $part/$total", fontSize = 14.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
    }
}

/**
 * A map popup's head: the section ([title]), the node's kind and title, its stars and whether it
 * is done or current, and a close button. A node ahead of the current one ([expanded]) also says
 * where the progress is ([overlay], the current node's stop) and lets the learner confirm to skip
 * ahead ("skip" through [onNodeClick]).
 */
internal class MapPopupHeader(
    private val onDismiss: (Any?) -> Unit,
    private val stop: LessonMapStop,
    private val title: String,
    private val colors: ColorScheme,
    private val expanded: Boolean,
    private val completed: Boolean,
    private val overlay: LessonMapStop,
    private val node: MapNodeView,
    private val state: NodeState,
    private val onNodeClick: (Any?) -> Unit,
) {
    @Composable
    operator fun invoke() {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text("$title · ${stop.kind}", fontSize = 12.sp, color = colors.onSurfaceVariant)
                Text(stop.title, fontSize = 16.sp, fontWeight = FontWeight.Bold, fontFamily = appScreensFontWeights)
            }
            TextButton(onClick = { onDismiss(null) }) { Text("×", fontSize = 18.sp) }
        }
        val stars = node.record?.get("stars")?.takeIf { it.isJsonPrimitive }?.asInt ?: 0
        val badge = when {
            completed -> "已完成" + if (stars > 0) " " + "★".repeat(stars.coerceAtMost(3)) else ""
            state.current -> "当前进度"
            else -> ""
        }
        if (badge.isNotEmpty()) {
            Text(
                badge,
                fontSize = 12.sp,
                color = colors.onPrimaryContainer,
                modifier = Modifier.background(colors.primaryContainer, RoundedCornerShape(8.dp)).padding(horizontal = 6.dp, vertical = 2.dp),
            )
        }
        if (expanded) {
            Text(
                "现在的进度在「${overlay.title}」，确定先学这个吗？",
                fontSize = 14.sp,
                modifier = Modifier.background(colors.tertiaryContainer, RoundedCornerShape(10.dp)).padding(horizontal = 8.dp, vertical = 6.dp),
            )
            TextButton(onClick = { onNodeClick("skip") }, modifier = Modifier.testTag("map-pop-skip")) { Text("确定先学这个") }
        }
    }
}

/**
 * A map popup's actions: start the node (a done node again), or, for a node ahead of the current
 * one, go to the current node ([rootNode] through [onNodeClick]); and "later", which closes it.
 * The start label follows the map kind ([mapId]); a book shows its place on the shelf ([index]).
 */
internal class MapPopupFooter(
    private val rootNode: MapNodeView,
    private val onDismiss: (Any?) -> Unit,
    private val state: NodeState,
    private val onNodeClick: (Any?) -> Unit,
    private val mapId: String,
    private val stop: LessonMapStop,
    private val completed: Boolean,
    private val index: Int,
) {
    @Composable
    operator fun invoke() {
        if (mapId == "book" && index > 0) Text("书架第 $index 本", fontSize = 12.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
        val ahead = !completed && !state.current && rootNode.status == "current"
        Column(verticalArrangement = Arrangement.spacedBy(4.dp), modifier = Modifier.padding(top = 6.dp)) {
            if (ahead) {
                Button(onClick = { onNodeClick(rootNode) }, modifier = Modifier.fillMaxWidth().testTag("map-pop-current")) {
                    Text("去学「${rootNode.node.title}」")
                }
            } else {
                val label = when {
                    completed -> "再学一次"
                    mapId == "words" -> "学单词"
                    mapId == "review" -> "做练习"
                    else -> "读绘本"
                }
                Button(onClick = { onNodeClick("start") }, modifier = Modifier.fillMaxWidth().testTag("map-pop-start")) {
                    Text("$label · ${stop.kind}")
                }
            }
            TextButton(onClick = { onDismiss(null) }, modifier = Modifier.fillMaxWidth()) { Text("稍后再说") }
        }
    }
}

/** The marker under a map popup by [kind]: 1 is an upward triangle in the card's colours. */
internal class PopupArrow(private val colors: ColorScheme, private val kind: Int) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        if (kind != 1) return
        val path = Path().apply {
            moveTo(0f, scope.size.height)
            lineTo(scope.size.width / 2f, 0f)
            lineTo(scope.size.width, scope.size.height)
            close()
        }
        scope.drawPath(path, colors.surface)
        scope.drawPath(path, colors.outlineVariant, style = Stroke(width = with(scope) { 2.dp.toPx() }))
        scope.drawLine(colors.surface, Offset(0f, scope.size.height), Offset(scope.size.width, scope.size.height), strokeWidth = with(scope) { 2.dp.toPx() })
    }
}
