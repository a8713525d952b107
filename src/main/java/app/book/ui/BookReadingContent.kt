/*
 * Lays out one page of the book reading screen in a fixed order: the user's latest utterance on
 * the current page, the teacher line, the word card in the WORD stage, then the read view, the
 * speaking bubble, the record control and a phase hint. Caller-supplied flags decide which
 * sections appear. hideContent suppresses only the first three, while the later sections depend on
 * their own flags alone. The same 0.5 alpha for dimmed is applied to the user bubble, teacher line
 * and read view card, and both resolvers are passed on unchanged to the child cards.
 */
package app.book.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.lesson.AppFontFamily
import app.lesson.AppUi
import app.words.ui.dangerTextColor
import app.words.ui.successColor
import app.words.ui.withAlpha
import com.dalrenex.talk.core.BookReadingCoach
import com.dalrenex.talk.core.BookState
import com.dalrenex.talk.core.BookTeacherLine
import com.dalrenex.talk.core.Stage
import com.dalrenex.talk.core.Word
import com.dalrenex.talk.core.booklearning.BookReadView

@Composable
fun BookReadingContent(
    hideContent: Boolean,
    history: List<app.lesson2.TranscriptRow>,
    dimmed: Boolean,
    config: AppUi,
    state: BookState,
    showReadView: Boolean,
    readView: BookReadView,
    mode: String,
    stringResolver: (String) -> String,
    labelResolver: (String) -> String,
    showSpeaking: Boolean,
    speakingText: String,
    showAnimation: Boolean,
    bubbleRadius: Float,
    showControls: Boolean,
    showHint: Boolean,
    colors: ColorScheme,
    teacherLineFlag: (BookTeacherLine) -> Boolean,
    teacherLineAction: (BookTeacherLine, String, Boolean, (String) -> String, (String) -> String) -> Unit,
    wordAction: () -> Unit,
    wordContent: @Composable (Word) -> Unit,
    hintKey: String,
    showWordHint: Boolean,
    showRetry: Boolean,
    showReplay: Boolean,
    label: String,
    isRecording: Boolean,
    showRecordButton: Boolean,
) {
    // hideContent gates only the transcript bubble, teacher line and word card; the read view,
    // speaking bubble, controls and hint below still render when it is true.
    if (!hideContent) {
        // Latest thing the user said on the current page
        val userText = history
            .lastOrNull { it.kind == "user" && (it.page == null || it.page == state.page) }
            ?.text.orEmpty()
        // An empty string covers both cases: no matching user item, and a matching item whose text
        // is null. Either way the bubble is skipped.
        if (userText.isNotEmpty()) {
            // Arrangement.End pushes the bubble to the trailing side. Its shape rounds three
            // corners at 14dp and the bottom-end corner at 5dp.
            Row(
                modifier = Modifier.fillMaxWidth().withAlpha(if (dimmed) 0.5f else 1f),
                horizontalArrangement = Arrangement.End,
            ) {
                // The resolved label is set bold at 14sp together with its trailing space. The
                // user text after it has no span, so it takes the Text's 20sp medium style.
                val text = buildAnnotatedString {
                    withStyle(SpanStyle(fontSize = 14.sp, fontWeight = FontWeight.Bold)) {
                        append(labelResolver("你说"))
                        append(" ")
                    }
                    append(userText)
                }
                // widthIn runs before fillMaxWidth, so the 0.82 fraction is taken of at most
                // 420dp: a 600dp row gives a 344.4dp bubble, and a 300dp row gives 246dp.
                Text(
                    text = text,
                    modifier = Modifier
                        .widthIn(max = 420.dp)
                        .fillMaxWidth(0.82f)
                        .background(colors.secondary, RoundedCornerShape(14.dp, 14.dp, 5.dp, 14.dp))
                        .padding(horizontal = 12.dp, vertical = 5.dp),
                    color = Color.White,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = AppFontFamily,
                    lineHeight = 30.sp,
                )
            }
        }
        // The teacher line stays hidden while auto-speak covers the first read of the page
        val hideTeacherLine = config.autoSpeak && !state.through && state.progress.readIdx == 0 &&
            listOf(Stage.MODEL, Stage.READING, Stage.FEEDBACK).contains(state.stage) &&
            !config.autoSpeakDone && !BookReadingCoach.canRetry(state)
        // hideTeacherLine is true only when every condition holds. Any one of these brings the
        // line back: a through page, a readIdx above 0, another stage, auto-speak already done, or
        // canRetry returning true.
        if (!hideTeacherLine) {
            // Nothing is drawn when the state has no teacher line. teacherLineFlag is evaluated
            // for the current line and passed as the card's boolean.
            state.teacherLine?.let { teacherLine ->
                TeacherLineCard(
                    teacherLine,
                    mode,
                    teacherLineFlag(teacherLine),
                    stringResolver,
                    labelResolver,
                    Modifier.withAlpha(if (dimmed) 0.5f else 1f),
                    teacherLineAction,
                    wordAction,
                )
            }
        }
        // The word card needs both the WORD stage and a word on the current activity. Its key
        // comes from wordKey for that word and mode, and its body is whatever wordContent draws.
        if (state.stage == Stage.WORD) {
            state.activity?.word?.let { word ->
                BookWordCard(
                    state,
                    word,
                    true,
                    wordKey(word, mode),
                    stringResolver,
                    labelResolver,
                    null,
                    false,
                ) {
                    wordContent(word)
                }
            }
        }
    }
    // This card is drawn even when hideContent is true and receives that flag itself. Its boolean
    // is true only when mode is exactly "read".
    if (showReadView) {
        TelbeVoModeCard(
            readView,
            hideContent,
            mode == "read",
            stringResolver,
            labelResolver,
            Modifier.withAlpha(if (dimmed) 0.5f else 1f),
        )
    }
    if (showSpeaking) {
        // key ties the bubble to speakingText, so new text discards the old bubble's remembered
        // state and composes a fresh bubble instead of updating the old one.
        key(speakingText) {
            SpeakingBubble(visible = showAnimation, cornerRadius = bubbleRadius) {
                BookSpeakingContent(
                    state,
                    stringResolver,
                    labelResolver,
                    mode,
                    hintKey,
                    showWordHint,
                    showRetry,
                    showReplay,
                    label,
                    isRecording,
                )
            }
        }
    }
    // If showControls is true but showRecordButton is false, an empty Box with 2dp bottom padding
    // is still laid out.
    if (showControls) {
        Box(Modifier.padding(bottom = 2.dp)) {
            if (showRecordButton) {
                RecordButton(state, stringResolver, labelResolver)
            }
        }
    }
    if (showHint) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The 7dp dot uses primary only in the "recording" phase; every other phase, including
            // unlisted ones, uses secondary.
            Box(
                Modifier
                    .size(7.dp)
                    .background(if (readView.phase == "recording") colors.primary else colors.secondary, CircleShape)
            )
            // readView.hint is treated as a label key and resolved before display.
            val hint = labelResolver(readView.hint)
            // The text color is chosen apart from the dot. In "recording" the dot is primary while
            // the text uses successColor, and unlisted phases fall back to secondary.
            val hintColor = when (readView.phase) {
                "preparing", "retry" -> dangerTextColor()
                "pass", "recording" -> successColor()
                else -> colors.secondary
            }
            Text(
                text = hint,
                color = hintColor,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
                lineHeight = 24.sp,
            )
        }
    }
}
