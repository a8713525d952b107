/*
 * Lays out the book screen inside a BoxWithConstraints, with a learning-progress section above a
 * content area that takes the rest of the height. On a wide layout, the book reader gets 0.58 of
 * the row and a tutor column gets 0.42; that column holds the chat above the active task. On other
 * layouts, the reader and the task are stacked as two named sections. The same state, session and
 * callbacks go to every child.
 */
package app.book.ui

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.a_2
import androidx.compose.ui.unit.dp
import app.chat.ChatLog
import app.layout.ScreenMetrics
import app.lesson.BookSession
import app.progress.ProgressState
import app.reader.BookReader
import app.sections.Sections
import app.settings.ReaderSettings
import com.dalrenex.talk.core.BookState
import com.dalrenex.talk.core.booklearning.BookPageView
import com.dalrenex.talk.core.booklearning.BookReadView

// The book screen's BoxWithConstraints body: the learning progress on top,
// then the book and the tutor — side by side on wide layouts, stacked otherwise.
@Composable
internal fun BoxWithConstraintsScope.bookScreenLayout(
    layout: ScreenMetrics,
    progressState: ProgressState,
    progress: Int,
    state: BookState,
    pageView: BookPageView,
    readView: BookReadView,
    session: BookSession,
    pageType: String,
    onWordTap: (Any?) -> Unit,
    onWordLongPress: (Any?) -> Unit,
    readerSettings: ReaderSettings,
    header: @Composable () -> Unit,
    chat: ChatLog,
    onSend: (Any?) -> Unit,
    onAnswer: (Any?, Any?, Any?) -> Unit,
    onDismiss: () -> Unit,
    listening: Boolean,
    transcript: String,
    speaking: Boolean,
    prompt: String,
    incognito: Boolean,
    muted: Boolean,
    fontScale: Float,
) {
    // maxWidth is the measured width of the enclosing BoxWithConstraints, and both BookReader and
    // TutorTask receive it.
    val width = maxWidth
    // Only the stacked branch passes landscape on, to both the reader and the task.
    val landscape = layout.isLandscape()
    // Wide chooses the branch and the padding formula; with layout.width 800 the pad is 20dp, 400
    // gives 10, which is raised to 16, and 2000 gives 50, which is capped at 30.
    val wide = layout.isWide()
    val compact = layout.isCompact()
    // Side padding, scaled with the screen width on wide layouts.
    val pad = if (wide) (layout.width * 0.025f).coerceIn(16f, 30f).dp else 16.dp

    // The progress section takes its natural height, and the content below it uses weight(1f) so
    // it fills whatever height remains.
    Column(modifier = Modifier.fillMaxSize()) {
        Sections("LearningProgress" to @Composable { LearningProgress(progress, progressState, state) })
        if (wide) {
            // Wide: the page and the tutor column side by side.
            Row(modifier = Modifier.weight(1f).fillMaxWidth()) {
                // In this branch the fifth argument is true, where the stacked branch passes
                // false, and the reader is sized by its 0.58 weight at full height.
                BookReader(
                    state,
                    pageView,
                    readView,
                    session.isActive,
                    true,
                    width,
                    readView.phase,
                    pageType == "page",
                    session.highlight,
                    onWordTap,
                    Modifier.weight(0.58f).fillMaxHeight(),
                    compact,
                    onWordLongPress,
                    settings = readerSettings,
                ) { header() }
                // Tutor column: the chat, then the active task under it.
                Column(
                    modifier = a_2.a(
                        Modifier.weight(0.42f).fillMaxHeight(),
                        remember(progressState) { { drawProgressEdge(this, progressState) } },
                    ),
                ) {
                    // Weight(1f) makes the chat take the column's leftover height, so the task
                    // below keeps its natural size; the chat appears only in the wide branch.
                    TutorChat(session, chat, pageType, onSend, onWordTap, onWordLongPress, Modifier.weight(1f).fillMaxWidth(), pad, header, onAnswer, onDismiss)
                    // Here the task gets true for the flag after pageView.browsing, and unlike the
                    // stacked branch it does not receive onDismiss.
                    TutorTask(
                        session, chat, readView, pageView.browsing, true, pageType, onSend, onWordTap, onWordLongPress,
                        listening, transcript, speaking, prompt, incognito, muted, fontScale, width, pad, header, onAnswer,
                    )
                }
            }
        } else {
            Column(modifier = Modifier.weight(1f).fillMaxWidth()) {
                // Each entry pairs a section name with its content, in the same way as the
                // progress section above.
                Sections(
                    "LearningContent" to @Composable {
                        // With a plain Modifier the reader takes its natural size inside the
                        // section, and it also receives landscape and readerSettings.
                        BookReader(
                            state, pageView, readView, session.isActive, false, width, readView.phase,
                            pageType == "page", session.highlight, onWordTap, Modifier, compact, onWordLongPress,
                            landscape, readerSettings,
                        ) { header() }
                    },
                    "LearningTask" to @Composable {
                        // The stacked task also receives landscape and onDismiss, which the wide
                        // branch does not pass.
                        TutorTask(
                            session, chat, readView, pageView.browsing, false, pageType, onSend, onWordTap, onWordLongPress,
                            listening, transcript, speaking, prompt, incognito, muted, fontScale, width, pad, header, onAnswer,
                            landscape, onDismiss,
                        )
                    },
                )
            }
        }
    }
}
