package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import app.composables.composeInline
import app.lesson.MessagePlayAction
import app.lesson.MessageSyncJob
import app.lesson.SemanticsSetter2
import app.lesson.TinaEventItem
import app.lesson.TinaHistoryItem
import com.dalrenex.talk.data.TinaEvent
import com.dalrenex.talk.data.TinaMessages
import com.dalrenex.talk.data.TinaUi
import app.lesson.ThemeOption
import app.lesson.themePresets

/**
 * Shared settings controls of the app shell.
 */
object UiHelpers {

    /**
     * The theme dialog: one row per preset with its swatch and translated name. Picking a row
     * calls pick with the preset id; the selected preset is outlined. Dismissing closes it.
     */
    @JvmStatic
    @Composable
    fun ThemePicker(
        selected: String,
        text: (String) -> String,
        pick: (String) -> Unit,
        dismiss: () -> Unit,
    ) {
        val colors = MaterialTheme.colorScheme
        Dialog(onDismissRequest = dismiss) {
            Column(
                modifier = Modifier
                    .background(colors.surface, RoundedCornerShape(20.dp))
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                themePresets.forEach { option ->
                    val active = option.id == selected
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .border(2.dp, if (active) colors.secondary else colors.outlineVariant, RoundedCornerShape(14.dp))
                            .clickable(role = Role.Button) { pick(option.id) }
                            .padding(horizontal = 12.dp, vertical = 10.dp),
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        ThemeSwatch(option)
                        Text(
                            text(option.name),
                            color = colors.onSurface,
                            fontSize = 16.sp,
                            fontWeight = if (active) FontWeight.Bold else FontWeight.SemiBold,
                            lineHeight = 24.sp,
                        )
                    }
                }
            }
        }
    }

    /** The preset's background, outline and container colours as three overlapping dots. */
    @JvmStatic
    @Composable
    fun ThemeSwatch(option: ThemeOption) {
        Row(horizontalArrangement = Arrangement.spacedBy((-6).dp)) {
            listOf(option.background, option.outline, option.container).forEach { value ->
                Column(
                    Modifier
                        .size(22.dp)
                        .background(Color(value), CircleShape)
                        .border(1.dp, MaterialTheme.colorScheme.outlineVariant, CircleShape)
                ) {}
            }
        }
    }

    // --- The Tina conversation (voice messages to the teacher and her replies) ---

    /** A font size in sp, as the lowered Tina bubbles pass it. */
    @JvmStatic
    fun packIntToLong(value: Int): TextUnit = value.sp

    @JvmStatic
    fun packDoubleToLong(value: Double): TextUnit = value.sp

    /** A voice message's length as m:ss (2_300 ms gives "0:02"). */
    @JvmStatic
    fun formatDuration(millis: Long): String = "%d:%02d".format(millis / 60_000, millis / 1000 % 60)

    /** A small rounded button with [label]. */
    @JvmStatic
    @Composable
    fun PillButton(onClick: () -> Any?, label: String) {
        OutlinedButton(onClick = { onClick() }, shape = RoundedCornerShape(50)) { Text(label, fontSize = 14.sp) }
    }

    /**
     * The player of a voice message or reply: play (or playing) and its length; it plays through
     * [messages] unless [audioEnabled] is off (while a take is recorded).
     */
    @JvmStatic
    @Composable
    fun MessageCard(event: TinaEvent, ui: TinaUi, messages: TinaMessages, audioEnabled: Boolean, isReplyMode: Boolean, text: (String) -> String) {
        val play = remember(messages, event) { MessagePlayAction(messages, event, 0) }
        val playing = ui.playing == event.key
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            OutlinedButton(onClick = { play.invoke() }, enabled = audioEnabled && !playing, modifier = Modifier.testTag("tina-play-${event.key}")) {
                Text(text(if (playing) "播放中…" else "播放"))
            }
            Text(formatDuration(event.durationMs), fontSize = 14.sp)
        }
    }

    /** The count of unread replies; a tap hands [onClick] the newest page to load. Lowered form. */
    @JvmStatic
    fun UnreadBadge(count: Int, spacing: Float, size: Float, onClick: (Any?) -> Unit, composer: Composer, changed: Int) = composeInline(composer) {
        Text(
            "$count 条新留言",
            Modifier.padding(bottom = spacing.dp).background(MaterialTheme.colorScheme.errorContainer, RoundedCornerShape(50))
                .clickable { onClick(TinaHistoryItem(null)) }.padding(horizontal = 10.dp, vertical = 2.dp),
            fontSize = (size * 0.7f).sp,
        )
    }

    /**
     * The conversation, oldest first: an older page to load first when there is one, a retry when
     * loading failed, then each message and reply (TinaEventItem). [onItem] loads a page. Lowered form.
     */
    @JvmStatic
    fun MessageList(ui: TinaUi, messages: TinaMessages, onItem: (Any?) -> Unit, modifier: Modifier, composer: Composer, changed: Int) = composeInline(composer) {
        LazyColumn(modifier.fillMaxWidth().testTag("tina-messages"), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            ui.cursor?.let { cursor -> item { TextButton(onClick = { onItem(TinaHistoryItem(cursor)) }) { Text("更早的留言") } } }
            if (ui.failed) item { PillButton({ onItem(TinaHistoryItem(null)) }, "没有加载出来，点这里重试") }
            if (ui.loading) item { Text("正在加载…", fontSize = 14.sp) }
            items(ui.history, key = { it.key }) { event -> TinaEventItem(event, ui, messages, onItem) }
        }
    }

    /**
     * The voice-message control: the note, then the record button (a tap starts a take through
     * [onRecord], which asks for the microphone first; a tap while recording sends it; a press
     * held while idle records until it is let go) and, while recording, cancel. Lowered form.
     */
    @JvmStatic
    fun MessageInput(ui: TinaUi, messages: TinaMessages, onRecord: () -> Unit, enabled: Boolean, onItem: (Any?) -> Unit, composer: Composer, changed: Int) = composeInline(composer) {
        val phase = remember { mutableStateOf<Any?>(ui.phase) }
        val start = remember { mutableStateOf<Any?>(onRecord) }
        phase.value = ui.phase
        start.value = onRecord
        Column(Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(6.dp)) {
            if (ui.note.isNotEmpty()) Text(ui.note, color = MaterialTheme.colorScheme.error, fontSize = 14.sp, modifier = Modifier.testTag("tina-note"))
            val label = when (ui.phase) {
                "starting" -> "正在打开麦克风…"
                "recording" -> "录音中 ${formatDuration(ui.elapsed)} · 点一下发送"
                "draft" -> "点一下发送语音留言"
                "sending" -> "正在发送…"
                else -> "点一下开始录语音留言"
            }
            Text(
                label,
                Modifier.fillMaxWidth().background(MaterialTheme.colorScheme.primaryContainer, RoundedCornerShape(24.dp))
                    .pointerInput(messages) { MessageSyncJob(messages, phase, start).invoke(this) }
                    .semantics(mergeDescendants = true, SemanticsSetter2(enabled && ui.phase != "sending", ui.phase, onRecord, messages))
                    .testTag("tina-record").padding(14.dp),
                textAlign = TextAlign.Center,
            )
            if (ui.phase == "recording") TextButton(onClick = { messages.cancelRecording("录音已取消") }) { Text("取消") }
        }
    }
}

