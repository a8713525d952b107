/*
 * Renders one chat item by index as a composable, choosing a layout from the message's kind
 * string. ChatMessage data feeds the child composables, while ObtenoSession supplies click
 * actions, the active-item flag and the pause state. The shared content lambda is passed down to
 * the quiz, page and group views. Kinds that match no branch draw nothing, and so do quiz, page or
 * group items whose payload is null.
 */
package app.obteno.ui

import R.c_2
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import app.lesson.ContentRenderer
import app.lesson2.ReadingLineContent
import app.words.translate
import app.words.ui.chipText
import app.words.ui.goalChip

internal class ItemContentRenderer(
    private val items: c_2<ChatMessage>,
    private val host: ObtenoSession,
    private val content: @Composable (Any, Int) -> Unit,
) {
    @Composable
    operator fun invoke(rowScope: Any?, index: Int) {
        // Reads the item from this renderer's own list; the group branch separately looks up
        // host.messages at the same index.
        val message = items[index]
        host.observeState()
        when (message.kind) {
            "quiz" -> {
                val quiz = message.quiz
                if (quiz != null) {
                    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                        PhonHistoryQuiz(
                            quiz = quiz,
                            wrong = message.wrong,
                            revealed = message.revealed,
                            enabled = true,
                            content = content,
                            onOption = remember(host, index) { PhonClickAction(host, index, 4) },
                            active = host.isActiveItem(index),
                        )
                    }
                }
            }
            "goal" -> {
                goalChip(
                    text = translate(message.chinese),
                    modifier = null,
                )
            }
            "user" -> {
                chipText(
                    text = message.english,
                    modifier = null,
                )
            }
            "page" -> {
                message.page?.let { page ->
                    obtenoPanel(
                        modifier = null,
                        panel = { PhonPageContent(page, content, host, index) },
                    )
                }
            }
            "line" -> {
                obtenoPanel(
                    modifier = null,
                    panel = { ReadingLineContent(index, 1, host, message) },
                )
            }
            "group" -> {
                val group = message.group
                if (group != null) {
                    val replay = message.replay
                    // With a replay, the group shows as a retryable attempt; without one, it falls
                    // back to a plain panel.
                    if (replay != null) {
                        // replay.f must hold a String here; any other value makes the cast throw.
                        val ownState = replay.f as String
                        val item = host.messages.getOrNull(index)
                        val itemReplay = item?.replay
                        // Paused only if the session is paused and its active card is the very
                        // same object (===) as the replay of host.messages[index]. For example, an
                        // equal but distinct replay still gives false, and so does an index past
                        // the end of that list.
                        val paused =
                            item != null && itemReplay != null && host.paused && host.activeCard === itemReplay
                        PhonGroupAttempt(
                            group = group,
                            content = content,
                            mastered = replay.a,
                            state = ownState,
                            paused = paused,
                            containsPaused = replay.d > 0,
                            onRetry = remember(host, index) { IndexClickAction(host, index) },
                            onWrong = remember(host, index) { PhonClickAction(host, index, 1) },
                            onRevealed = remember(host, index) { PhonClickAction(host, index, 2) },
                        )
                    } else {
                        obtenoPanel(
                            modifier = null,
                            panel = { PhonPanelContent(group, content, host, index) },
                        )
                    }
                }
            }
            "attempt" -> {
                obtenoPanel(
                    modifier = null,
                    panel = { ContentRenderer(message) },
                )
            }
            "success" -> {
                // Clips to a 12-percent rounded shape before painting the background, so the fill
                // takes the rounded corners; padding comes last and insets only the text.
                bubble(
                    message.english,
                    16,
                    MaterialTheme.colorScheme.onPrimaryContainer,
                    Modifier
                        .clip(RoundedCornerShape(12))
                        .background(MaterialTheme.colorScheme.primaryContainer, RectangleShape)
                        .padding(10.dp),
                )
            }
        }
    }
}
