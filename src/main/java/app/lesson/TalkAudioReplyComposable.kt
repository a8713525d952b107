/*
 * Returns, without running it, a composable lambda that draws one TinaEvent as a padded column: a
 * header row in reply mode, otherwise the reply text, then the audio card and optional action
 * pills. Every shown string goes through onTextRequest first. The retry and mark-read pills both
 * use MessagePlayAction and differ only in its last argument, 1 or 2.
 */
package app.lesson

import M0.*

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.ui.UiHelpers
import app.words.ui.TalkComposables
import com.dalrenex.talk.data.TinaEvent
import com.dalrenex.talk.data.TinaMessages
import com.dalrenex.talk.data.TinaUi

internal fun TalkAudioReplyComposable(
    isReplyMode: Boolean,
    event: TinaEvent,
    onTextRequest: (String) -> String,
    textColor: Color,
    ui: TinaUi,
    messages: TinaMessages,
    audioEnabled: Boolean,
    markReadEnabled: Boolean,
    accentColor: Color
): @Composable () -> Unit = {
    Column(
        modifier = Modifier.padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Outside reply mode, this prompt line appears only when the event refers back to a source
        // message.
        if (!isReplyMode && event.sourceMessageId != null) {
            val prompt = onTextRequest("回复你的语音留言")
            Text(
                text = prompt,
                color = textColor,
                fontSize = UiHelpers.packIntToLong(14)
            )
        }
        // Reply mode shows a microphone icon beside a label that joins a fixed prefix with the
        // formatted duration, both in accentColor.
        if (isReplyMode) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Z.b_2.n
            ) {
                TalkComposables.svgIcon(
                    "<svg viewBox=\"0 0 24 24\" fill=\"none\" stroke=\"currentColor\" stroke-width=\"2\" stroke-linecap=\"round\"><rect x=\"9\" y=\"2\" width=\"6\" height=\"12\" rx=\"3\"/><path d=\"M5 10a7 7 0 0 0 14 0M12 17v5\"/></svg>",
                    accentColor,
                    Modifier.size(18.dp)
                )
                Text(
                    text = onTextRequest("语音留言 · " + UiHelpers.formatDuration(event.durationMs)),
                    color = accentColor,
                    fontSize = UiHelpers.packIntToLong(16),
                    fontWeight = M0.t_2.k
                )
            }
        } else {
            val replyTextValue = event.replyText
            // Blank reply text, including whitespace only, is replaced by a fixed placeholder.
            val replyBody = if (replyTextValue.isBlank()) "老师发来了一段语音，点播放听一听。" else replyTextValue
            Text(
                text = replyBody,
                modifier = Modifier.padding(bottom = 4.dp),
                fontSize = UiHelpers.packIntToLong(16),
                lineHeight = UiHelpers.packDoubleToLong(27.2)
            )
        }
        // The message card is drawn only when the event has an audio URL.
        if (event.audioUrl != null) {
            UiHelpers.MessageCard(event, ui, messages, audioEnabled, isReplyMode, onTextRequest)
        }
        // Retry shows when ui.audioFailed equals this event's key, and remember keeps the same
        // action across recompositions until messages or event changes.
        if (ui.audioFailed == event.key) {
            val prompt = onTextRequest("音频加载失败，点击重试")
            val messagePlayAction = remember(messages, event) { MessagePlayAction(messages, event, 1) }
            UiHelpers.PillButton(onClick = messagePlayAction, label = prompt)
        }
        // Mark-read is offered only for events without audio, so it never appears together with
        // the message card.
        if (markReadEnabled && event.audioUrl == null) {
            val prompt = onTextRequest("标为已读")
            val messagePlayAction = remember(messages, event) { MessagePlayAction(messages, event, 2) }
            UiHelpers.PillButton(onClick = messagePlayAction, label = prompt)
        }
    }
}
