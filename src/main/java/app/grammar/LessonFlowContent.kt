/*
 * Lays out every event of a lesson flow in a wrapping row, passing each index to LessonFlowItem
 * with the shared lesson, task state, colours and selection.
 */
package app.grammar

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.dalrenex.talk.core.grammar.GrammarTaskState

/**
 * Each item receives the whole list and its index rather than a single event.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable private fun LessonFlowContent(flow: ArrayList<GrammarEvent>, current: GrammarLesson, taskState: GrammarTaskState, left: Long, right: Long, accent: Long, colors: ArrayList<Long>, selected: Int, highlight: Long, onSelect: (Int) -> Unit) { FlowRow { flow.indices.forEach { index -> LessonFlowItem(flow, current, taskState, left, right, accent, colors, selected, highlight, onSelect, index, Modifier) } } }
