/*
 * Draws one piece of lesson content in Compose, choosing what to draw from a case index fixed at
 * construction and reading two call-time arguments whose types depend on that case. Cases 0 and 1
 * take a MapNodeView and a Color, and they look up the node in the constructor's data, which must
 * then be a Map. Every other case takes a history index and a history item, and it needs a
 * LessonChatState. If the case and the argument types do not match, the casts fail with a
 * ClassCastException.
 */
package app.lesson

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalrenex.talk.core.MapNodeView
import com.dalrenex.talk.core.grammar.GrammarNode
import com.dalrenex.talk.core.string

class NodeContentRenderer(
    private val caseIndex: Int,
    private val data: Any,
) {
    /**
     * The result is the value of the chosen branch. Only the else case returns a meaningful
     * Boolean, which tells the caller whether a row was drawn.
     */
    @Composable
    operator fun invoke(
        first: Any?,
        second: Any?,
    ): Any = when (caseIndex) {
        0 -> {
            val view = first as MapNodeView
            NodeIcon(
                node = E2.z_2.s0(view.node.key, data as Map<*, *>) as GrammarNode,
                color = second as Color,
                modifier = null,
            )
        }
        1 -> {
            val view = first as MapNodeView
            val color = second as Color
            val nodes = data as Map<*, *>
            // review is compared to true, so a null flag counts as not under review and falls
            // through to the unit number; for example, unitNo 3 draws the text 3.
            if (nodes.nodeOf(view).review == true) {
                Icon(
                    loadVectorPainter(id = 2130968593),
                    contentDescription = null,
                    modifier = Modifier.size(30.dp),
                    tint = color,
                )
            } else {
                Text(
                    text = nodes.nodeOf(view).unitNo.toString(),
                    color = color,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.m,
                    fontFamily = AppFontFamily,
                )
            }
        }
        else -> {
            val index = first as Int
            val item = second as HistoryItem
            val state = data as LessonChatState
            // nodeLine may be null. The safe calls below then skip the sentence and rule branches,
            // so only system and got items can still be drawn.
            val nodeLine = state.indexedNodes[index]
            // Returns whether a row was drawn for the history item
            when {
                // System items are checked first, so they render as centered text even when the
                // index also has a sentence or rule node.
                item.kind == "system" -> {
                    Text(
                        text = item.zh,
                        modifier = Modifier.fillMaxWidth(),
                        color = MaterialTheme.colorScheme.s,
                        fontSize = 13.sp,
                        textAlign = TextAlign.Center,
                    )
                    true
                }
                else -> if (nodeLine?.kind == "sentence") {
                    SentenceCard(
                        line = nodeLine.en,
                        chinese = nodeLine.chinese,
                        interactive = false,
                        onPlay = remember(state, nodeLine) { LineAction(state, 22, nodeLine) },
                        modifier = Modifier.padding(start = 38.dp),
                        active = state.session.isActive(),
                        busy = state.pendingText == nodeLine.en.string("s") && state.busy2,
                    )
                    true
                } else if (nodeLine?.kind == "rule") {
                    RuleCard(
                        nodeLine = nodeLine.en,
                        rule = nodeLine.tip,
                        modifier = Modifier.padding(start = 38.dp),
                    )
                    true
                } else if (item.kind == "got") {
                    // A got item with no sentence or rule node builds its own line from the item's
                    // en and zh texts, passed under the keys s and zh.
                    val gotLine = v2.r()
                    gotLine.m("s", item.en)
                    gotLine.m("zh", item.zh)
                    SentenceCard(
                        line = gotLine,
                        chinese = false,
                        interactive = true,
                        onPlay = remember(state, item) { LineAction(state, 23, item) },
                        modifier = Modifier.padding(start = 38.dp),
                        active = state.session.isActive(),
                        busy = state.pendingText == item.en && state.busy2,
                    )
                    true
                } else {
                    false
                }
            }
        }
    }
}
