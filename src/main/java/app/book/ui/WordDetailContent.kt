/*
 * Builds two pieces of the practice screens: a row of chips for a word, each passing one of the
 * word's audio values to onPlay, and a bordered bubble for a teacher's line. The bubble sizes its
 * text by whether it contains CJK ideographs, shows the translation by the line's flag or the
 * session setting, and offers a replay link that calls the session by line index.
 */
package app.book.ui

import app.i18n.translated
import app.review.DialogueLine
import app.review.PracticeSession
import app.ui.TextLink
import app.ui.UiHelpers
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalrenex.talk.core.Word

// Audio chips for a word: pronunciation, meaning if it has audio and, from level 3, word forms.
@Composable
internal fun FlowRowScope.WordDetailContent(translate: (String) -> String, kind: String, onPlay: (String?) -> Unit, word: Word, tintsByEntry: Boolean, level: Int) {
    // The pronunciation chip is always shown, even when word.audio is null, which onPlay then
    // receives; each click lambda is remembered on onPlay and word, and kind picks the active
    // chip.
    UiHelpers.LabelChip(tint = translate("\u53d1\u97f3"), openDetail = translate("\u53d1\u97f3"), onClick = remember(onPlay, word) { { onPlay(word.audio) } }, active = kind == "word", showCopy = true, canOpen = tintsByEntry)
    if (!word.meaningAudio.isNullOrEmpty()) { UiHelpers.LabelChip(tint = translate("\u610f\u601d"), openDetail = translate("\u610f\u601d"), onClick = remember(onPlay, word) { { onPlay(word.meaningAudio) } }, active = kind == "meaning", showCopy = true, canOpen = tintsByEntry) }
    // Needs both level 3 or above and non-empty relationAudio, so at level 2 the chip stays hidden
    // even when audio exists.
    if (level >= 3 && !word.relationAudio.isNullOrEmpty()) { UiHelpers.LabelChip(tint = translate("\u8bcd\u5f62"), openDetail = translate("\u8bcd\u5f62"), onClick = remember(onPlay, word) { { onPlay(word.relationAudio) } }, active = kind == "relation", showCopy = true, canOpen = tintsByEntry) }}

// Speech bubble with the teacher's line, its translation and a link to replay the line.
@Composable
internal fun BoxWithConstraintsScope.TeacherLineBubble(text: String, line: DialogueLine, session: PracticeSession, translation: String, practiceMode: Boolean, index: Int) {
    val shape = RoundedCornerShape(16.dp, 16.dp, 16.dp, 4.dp)
    // Width cap is the smaller of the full width and 82% of it plus 30.dp: at 300.dp the cap is
    // 276.dp, while below about 167.dp the full width wins.
    Column(
        modifier = Modifier
            .widthIn(max = maxWidth.coerceAtMost(maxWidth * 0.82f + 30.dp))
            .border(2.dp, MaterialTheme.colorScheme.outlineVariant, shape)
            .padding(horizontal = 15.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        // Text containing CJK ideographs uses a smaller size and line height.
        Text(
            text,
            fontSize = if (text.any { '\u4e00' <= it && it < '\ua000' }) 20.sp else 22.sp,
            fontWeight = M0.t_2.l,
            lineHeight = if (text.any { '\u4e00' <= it && it < '\ua000' }) 28.sp else 30.8.sp
        )
        // A non-null showTranslation on the line overrides the session's per-lesson setting, which
        // is consulted only when the flag is null.
        if (line.showTranslation ?: session.settings.translationShown(session.lessonId)) {
            if (!translation.isBlank()) {
                Text(
                    translation,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontSize = if (translation.any { '\u4e00' <= it && it < '\ua000' }) 18.sp else 20.sp,
                    lineHeight = 27.sp
                )
            }
        }
        // Outside practice mode the link always shows; in practice mode only replayable lines get
        // it.
        if (!practiceMode || line.replayable) {
            TextLink(
                remember(session, index) { { session.replayTeacherLine(index) } },
                Modifier.align(Alignment.End).padding(top = 6.dp),
                translated("\u518d\u542c\u4e00\u904d\u8001\u5e08\u7684\u8bdd"),
                false
            )
        }
    }
}
