/*
 * Draws one of four study-screen panels chosen by kind, casting payload and extra to the types
 * that panel needs: due-review and next-node cards, a page progress bar, a task wrapper that locks
 * inactive tasks, or a grammar audio replay button. count means the due word count, the pages done
 * or the task index, depending on the panel. A kind that does not match its payload types fails
 * with a ClassCastException when composed.
 */
package app.lesson

import com.dalrenex.talk.core.BookState
import com.dalrenex.talk.core.MapNodeView
import com.dalrenex.talk.core.int
import com.dalrenex.talk.core.grammar.GrammarTaskState
import com.dalrenex.talk.core.ui.H5ProgressKind
import app.review.PracticeSession
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.gson.JsonNull
import app.lesson.LearningViewModel as BookViewModel

/** Study screen panels; [kind] selects which one is drawn. */
private class StudyPanelContent(
    private val kind: Int,
    private val count: Int,
    private val payload: Any,
    private val extra: Any? = null,
) {
    @Composable
    operator fun invoke() {
        // Every kind other than 0, 1 or 2 draws the grammar audio panel.
        when (kind) {
            // Only this panel accepts a null extra; with no next node, its card is left out.
            0 -> renderReviewCard(count, payload as BookViewModel, extra as MapNodeView?)
            1 -> renderProgress(count, payload as ColorScheme, extra as BookState)
            2 -> renderTaskContent(payload as PracticeSession, count, extra as (@Composable () -> Unit))
            else -> renderGrammarAudio(payload as GrammarTaskState, extra as PracticeSession, count)
        }
    }

    @Composable
    private fun renderReviewCard(dueCount: Int, host: BookViewModel, node: MapNodeView?) {
        Column(
            modifier = Modifier.padding(14.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // The review card appears only when at least one word is due.
            if (dueCount > 0) {
                ContentCard(
                    title = "复习 $dueCount 个单词",
                    subtitle = "到了该复习的时候，复习通过就变成金色",
                    actionLabel = "去复习",
                    onClick = { host.openReview() },
                )
            }
            if (node != null) {
                // The label is 继续 once the node's record shows attempts above zero; a missing
                // record counts as zero attempts and gives 开始.
                ContentCard(
                    title = node.node.title,
                    subtitle = "下一组新词 · ${node.node.section}",
                    actionLabel = if ((node.record?.let { int(it, "attempts") } ?: 0) > 0) "继续" else "开始",
                    onClick = { host.openNode(node) },
                )
            }
            // This is shown only when neither card was drawn above.
            if (dueCount == 0 && node == null) Text("今天的单词都学完啦 🎉", color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.SemiBold)
        }
    }

    /**
     * Progress row for the current lesson, measured in pages.
     */
    @Composable
    private fun renderProgress(doneCount: Int, colors: ColorScheme, state: BookState) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp).padding(top = 4.dp, bottom = 10.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The fill is pages done over total pages; for example, 3 of 12 pages gives 0.25.
            H5ProgressBar(
                doneCount.toFloat() / state.lesson.pages.size,
                Modifier.weight(1f).testTag("book-learning-progress"),
                H5ProgressKind.LEARNING,
            )
            // The same two numbers are shown as text, for example 3/12.
            Text(
                "$doneCount/${state.lesson.pages.size}",
                color = colors.onSurfaceVariant,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = numeralFontFamily,
            )
        }
        // The divider sits below the row, not inside it.
        HorizontalDivider(thickness = 2.dp, color = colors.outlineVariant)
    }

    @Composable
    private fun renderTaskContent(session: PracticeSession, index: Int, content: @Composable () -> Unit) {
        // Content of a task that is no longer active is shown locked.
        CompositionLocalProvider(LocalTaskLocked provides !session.isTaskActive(index)) {
            content()
        }
    }

    @Composable
    private fun renderGrammarAudio(task: GrammarTaskState, session: PracticeSession, index: Int) {
        // Nothing to replay without an "audio" or "say" entry.
        if ((task.spec["audio"] ?: JsonNull.INSTANCE) is JsonNull && (task.spec["say"] ?: JsonNull.INSTANCE) is JsonNull) return
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center) {
            // The replay button stays visible for an inactive task but is disabled.
            val enabled = session.isTaskActive(index)
            // Tapping replays the audio for this task index through the session.
            StyledAnswerItem(
                text = localized("再听一遍"),
                enabled = enabled,
                onClick = { session.replayAudio(index) },
            )
        }
    }
}
