/*
 * Returns a lazy-list item lambda that draws the review row at an index inside a full-width
 * column. viewModel.revision is read with its value unused, which ties the row to that value.
 * renderOverride gets the first chance, and only when it returns false does the row's kind pick a
 * drawing. Task rows go to GrammarTaskRender with the shared ResultCallback no-op callbacks and an
 * actions slot wired to onTaskAction. A null task, or any kind not listed, draws nothing.
 */
package app.review

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.sp
import app.assessment.GrammarCard
import app.assessment.GrammarTaskRender
import app.book.ui.WordDetailContent
import app.lesson.StudyPanelContent
import app.words.translate
import app.words.ui.chipText
import app.words.ui.reviewCard
import app.words.ui.statusBadge
import com.google.gson.JsonObject

/** Builds the content of one row of the review list; [renderOverride] may draw the row itself and return true. */
internal fun grammarItemContent(
    onTaskAction: (Int, Int) -> Unit,
    renderOverride: @Composable (Int, ReviewLine) -> Boolean,
    items: List<ReviewLine>,
    viewModel: PracticeSession,
    compact: Boolean
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val item = items[index]
    viewModel.revision
    Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        if (!renderOverride(index, item)) {
            when (item.kind) {
                "system" -> Text(translate(item.zh), color = MaterialTheme.colorScheme.onSurface, fontSize = 13.sp, modifier = Modifier.align(Alignment.CenterHorizontally))
                "goal" -> statusBadge(translate(item.zh), null)
                "user" -> chipText(item.en, null)
                "attempt" -> reviewCard(item, Modifier.align(Alignment.End))
                "line" -> {
                    // With sound on, the Chinese text heads the card and falls back to English
                    // when blank; with sound off the order is reversed. For example, soundOn with
                    // a blank zh shows en as the title.
                    val title = if (viewModel.soundOn) item.zh.ifBlank { item.en } else item.en.ifBlank { item.zh }
                    // The body is the other language and has no blank fallback, so it can be
                    // empty.
                    val body = if (viewModel.soundOn) item.en else item.zh
                    BoxWithConstraints(Modifier.fillMaxWidth()) { WordDetailContent(title, item, viewModel, body, compact, index) }
                }
                "got", "sentence" -> {
                    // The card payload uses key "s" for English and "zh" for Chinese. Image is
                    // added only when it is non-blank, so a null or blank image leaves that key
                    // out.
                    val payload = JsonObject().apply {
                        addProperty("s", item.en)
                        addProperty("zh", item.zh)
                        item.image?.takeIf { it.isNotBlank() }?.let { addProperty("image", it) }
                    }
                    // Only "got" rows draw as checked; tapping either kind calls soundPage for
                    // that line.
                    GrammarCard(payload, checked = item.kind == "got", compact = false, onClick = { viewModel.soundPage(item) }, active = viewModel.host.isActive())
                }
                "task" -> item.task?.let { task ->
                    GrammarTaskRender(
                        task = task,
                        draft = remember { ResultCallback.textCallback },
                        save = remember { ResultCallback.numberCallbackA },
                        choose = remember { ResultCallback.numberCallbackB },
                        active = viewModel.host.isActive(),
                        actions = { ContentBody(index, viewModel, onTaskAction) },
                        culture = { StudyPanelContent(task, viewModel, index) }
                    )
                }
            }
        }
    }
}
