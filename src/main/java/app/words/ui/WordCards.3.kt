package app.words.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextMotion
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.common.SpeakButton
import app.ui.screen.rememberScreenInfo
import app.ui.theme.EnglishFontFamily
import app.words.ClozeBlankContent
import app.words.WordFeedbackState
import app.words.WordGrid
import app.words.WordRowsList
import app.words.WordsHeadPart
import com.dalrenex.talk.core.words.MemoryWord
import com.dalrenex.talk.core.words.WordPart
import com.dalrenex.talk.core.words.wordKey
import com.dalrenex.talk.core.words.wordPattern

@Composable
fun sentenceClozeContent(w: MemoryWord, showAnswer: Boolean, showZh: Boolean) {
    val colors = MaterialTheme.colorScheme
    val blankColor = clozeColor()
    val sentence = w.example?.en ?: ""
    // Only the first occurrence of the word is blanked. A sentence without a match, including the
    // empty one used when there is no example, is shown whole.
    val match = wordPattern(w.en).find(sentence)
    val clozeStyle = TextStyle(
        fontSize = 24.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = EnglishFontFamily,
        lineHeight = 31.sp,
        textMotion = TextMotion.Animated,
    )
    val density = LocalDensity.current
    val textMeasurer = rememberTextMeasurer()

    // The blank is as wide as the answer once it is shown, otherwise a fixed width.
    val answerWidth = if (showAnswer && match != null) {
        // Measured with the same style as the sentence text so the revealed answer fits its slot.
        // For example, an answer 60dp wide gives a 64dp blank and a 72dp placeholder.
        with(density) { textMeasurer.measure(match.value, clozeStyle, maxLines = 1).size.width.toDp() }
    } else {
        72.dp
    }
    // While hidden, the blank is 72dp and its placeholder is 80dp wide, whatever the answer's
    // length.
    val blankWidth = if (showAnswer) answerWidth + 4.dp else 72.dp

    // Without a match no placeholder is referenced, so no inline content is needed.
    val inlineContent: Map<String, InlineTextContent> = if (match == null) {
        emptyMap()
    } else {
        // Placeholder takes sp, so dp sizes are converted through the current density to keep the
        // blank the same on-screen size at any font scale.
        val placeholder = with(density) {
            Placeholder(
                width = (blankWidth + 8.dp).toSp(),
                height = (if (showAnswer) 39.dp else 3.dp).toSp(),
                placeholderVerticalAlign = if (showAnswer) PlaceholderVerticalAlign.Top else PlaceholderVerticalAlign.AboveBaseline,
            )
        }
        mapOf(
            "source-cloze" to InlineTextContent(placeholder) {
                ClozeBlankContent(colors, showAnswer, match, blankColor, clozeStyle)
            },
        )
    }

    val annotated = buildAnnotatedString {
        if (match == null) {
            append(sentence)
        } else {
            append(sentence.substring(0, match.range.first))
            // The zero-width space keeps the alternate text non-empty, which appendInlineContent
            // requires, while adding nothing visible when the answer is hidden.
            appendInlineContent("source-cloze", if (showAnswer) match.value else "\u200b")
            // range.last is inclusive, so the text after the match starts one index later.
            append(sentence.substring(match.range.last + 1))
        }
    }

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            annotated,
            fontSize = 24.sp,
            fontWeight = FontWeight.SemiBold,
            fontFamily = EnglishFontFamily,
            textAlign = TextAlign.Center,
            lineHeight = 31.sp,
            inlineContent = inlineContent,
        )
        if (showZh) {
            val zh = w.example?.zh
            // A missing or blank translation shows nothing rather than an empty line.
            if (zh != null && !zh.isBlank()) {
                Text(
                    w.example!!.zh,
                    color = colors.onSurfaceVariant,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.Center,
                    lineHeight = 25.sp,
                )
            }
        }
    }
}

@Composable
fun wordFeedbackContent(
    w: MemoryWord,
    feedback: WordFeedbackState,
    showZh: Boolean,
    playing: Boolean,
    play: () -> Unit,
    translate: (String) -> String,
    part: WordPart?,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            translate(feedback.message),
            color = if (feedback.correct) correctColor() else wrongColor(),
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            lineHeight = 24.sp,
        )
        Column(
            modifier = Modifier.weight(1f).testTag("words-feedback-answer"),
            verticalArrangement = Arrangement.spacedBy(2.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                w.en,
                fontSize = 24.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = EnglishFontFamily,
                textAlign = TextAlign.Center,
                lineHeight = 36.sp,
            )
            if (showZh && !w.zh.isBlank()) {
                Text(
                    w.zh,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.Center,
                    lineHeight = 27.sp,
                )
            }
            if (part != null) {
                showPart(part)
            }
        }
        SpeakButton(playing, translate("听发音"), onClick = play)
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun wordPartPiecesContent(
    en: String,
    play: () -> Unit,
    playing: Boolean,
    part: WordPart? = null,
    fontSize: Int = 38,
    label: String?,
    centered: Boolean = true,
) {
    val colors = MaterialTheme.colorScheme
    // Pieces are only shown when they spell out the same word.
    val pieces = if (part != null && wordKey(en) == part.pieces.joinToString("") { it.letters }) {
        var start = 0
        part.pieces.map { piece ->
            val end = (piece.letters.length + start).coerceAtMost(en.length)
            val letters = en.substring(start, end)
            start = end
            WordsHeadPart(letters, piece.kind)
        }
    } else {
        emptyList()
    }

    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(12.dp, if (centered) Alignment.CenterHorizontally else Alignment.Start),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // With no usable pieces, the word is shown as one block of text.
        if (pieces.isEmpty()) {
            Text(
                en,
                modifier = Modifier.weight(1f, fill = false),
                fontSize = fontSize.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = EnglishFontFamily,
                textAlign = if (centered) TextAlign.Center else TextAlign.Start,
                lineHeight = (fontSize * 1.1).sp,
            )
        } else {
            FlowRow(
                modifier = Modifier.weight(1f, fill = false),
                horizontalArrangement = Arrangement.spacedBy(2.dp, Alignment.CenterHorizontally),
            ) {
                WordRowsList(pieces, fontSize, colors)
            }
        }
        SpeakButton(playing, label, onClick = play)
    }
}

@Composable
fun wordGroupingSummary(
    words: List<MemoryWord>,
    wrapped: Boolean,
    playing: (MemoryWord) -> Boolean,
    play: (MemoryWord) -> Unit,
    onEdit: ((Int, Int) -> Unit)?,
    translate: (String) -> String,
) {
    val colors = MaterialTheme.colorScheme
    val screen = rememberScreenInfo()
    val compact = screen.isCompact
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(28.dp),
    ) {
        Column(verticalArrangement = Arrangement.spacedBy(3.dp)) {
            Text(
                translate("这一组有 " + words.size + " 个单词"),
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                lineHeight = 30.sp,
            )
            Text(
                translate("点一下单词，可以听读音"),
                color = colors.onSurfaceVariant,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
                lineHeight = 24.sp,
            )
        }
        BoxWithConstraints(modifier = Modifier.fillMaxWidth()) {
            WordGrid(compact, words, playing, colors, play, screen, onEdit, wrapped)
        }
    }
}
