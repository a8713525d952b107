/*
 * Renders one phonics quiz item as a Compose column: an optional word and hint header, the prompt,
 * an optional image, a fill-in sentence, option tiles, per-option listen buttons, feedback text
 * and a replay button. Every value comes from the constructor. The panel only reads showAnswer,
 * answered and answers to choose colors and text. It reports taps through onPick, onSpeak and
 * onReplay and changes no state itself.
 */
package app.obteno.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.h5ui.H5ThemeColors
import app.h5ui.PlayPauseButton
import app.h5ui.ReadStyle
import app.assessment.SpeakButton
import app.words.translate
import app.words.ui.withBorder
import com.dalrenex.talk.core.obteno.PhonQuiz

/** 测验提示：顶行 [作文(左对齐) | 含义(右对齐)]，下一行题干/问题（左对齐），再下一行题目图，
 *  再下一行答案项。仅展示，不改正误（调用方开好）。 */
public class PhonQuizPanel(
    private val word: String,
    private val hint: String,
    private val quiz: PhonQuiz,
    private val showAnswer: Boolean,
    private val answered: Boolean,
    private val answers: List<String>,
    private val onReplay: (() -> Unit)?,
    private val imageLoader: @Composable (String, Modifier) -> Unit,
    private val onPick: ((String) -> Unit)?,
    private val onSpeak: ((String) -> Unit)?,
    private val replayEnabled: Boolean,
) {
    /**
     * Must be called inside a Column, because the image and the fill-in text use ColumnScope
     * alignment. The header row is skipped when both word and hint are empty.
     */
    @Composable
    public fun ColumnScope.Content() {
    val cs = MaterialTheme.colorScheme
    // 顶行：作文（左）| 含义（右）。
    if (word.isNotEmpty() || hint.isNotEmpty()) {
        Row(Modifier.fillMaxWidth()) {
            PhonText(translate(word), 13, cs.onSurfaceVariant, Modifier.weight(1f))
            // The hint switches to the primary color once the question is answered.
            PhonText(translate(hint), 13, if (answered) cs.primary else defaultTextColor())
        }
    }
    // 题干（左）。
    Row(verticalAlignment = Alignment.CenterVertically) {
        PhonText(quiz.prompt, 20, modifier = Modifier.weight(1f))
    }
    quiz.image?.let { imageLoader(it, Modifier.size(180.dp).align(Alignment.CenterHorizontally)) }
    // fill: once answered or revealed, show the answer in the blank.
    if (quiz.kind == "fill") {
        // Each run of underscores is replaced by the answer, so "c_t" and "c__t" with answer "a"
        // both show "cat".
        val displayedText = if (showAnswer || answered) quiz.text.replace(Regex("_+"), quiz.answer) else quiz.text
        PhonText(displayedText, 36, modifier = Modifier.align(Alignment.CenterHorizontally))
    }
    // 答案项：word2pic 每行 3 个，其余每行 1 个。
    val cols = if (quiz.kind == "word2pic") 3 else 1
    // Options are split into rows of cols; five word2pic options give a row of 3 and a row of 2.
    quiz.options.chunked(cols).forEach { rowOpts ->
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            rowOpts.forEach { o ->
                val filled = o in answers
                val verified = (showAnswer || answered) && o == quiz.answer
                // The filled check comes first, so a picked option that is also the answer keeps
                // the filled colors.
                val fg = when {
                    filled -> defaultTextColor()
                    verified -> cs.primary
                    else -> cs.outlineVariant
                }
                val bg = when {
                    filled -> H5ThemeColors.tokenColor("bad-soft")
                    verified -> H5ThemeColors.tokenColor("ok-soft")
                    else -> Color.Transparent
                }
                // Keyed on onPick and the option, so the lambda is rebuilt only when either
                // changes.
                val clk = remember(onPick, o) {
                    { onPick?.invoke(o) }
                }
                // Tapping is disabled when there is no onPick, once answered, or on an option
                // already picked, so the same wrong pick cannot be sent twice.
                Column(
                    Modifier.weight(1f)
                        .withBorder(2.dp, fg, RoundedCornerShape(14.dp))
                        .background(bg)
                        .clickable(enabled = onPick != null && !answered && !filled, onClick = clk)
                        .padding(8.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // The containment check means getValue cannot throw here.
                    if (o in quiz.pictures) {
                        imageLoader(quiz.pictures.getValue(o), Modifier.fillMaxWidth().height(100.dp))
                    }
                    PhonText(o,
                        22)
                }
            }
        }
    }
    // Only the emptiness of say is checked; any non-empty value adds one listen button for every
    // option.
    if (quiz.say.isNotEmpty()) {
        Row {
            for (o in quiz.options) {
                val pDesc = translate("听 $o 的发音")
                val clk = remember(onSpeak, o) {
                    { onSpeak?.invoke(o) }
                }
                // playing is fixed at false, so the button never shows a playing state.
                PlayPauseButton(
                    label = pDesc,
                    playing = false,
                    onClick = clk,
                    modifier = Modifier.weight(1f),
                    icon = translate("听一听"),
                    style = ReadStyle.Inline,
                    enabled = onSpeak != null,
                )
            }
        }
    }
    // With picks made, a retry hint shows while unanswered, and the explanation shows once
    // revealed; answered without reveal shows nothing.
    if (answers.isNotEmpty() && (!answered || showAnswer)) {
        val explain = if (showAnswer) quiz.explain else translate("不是这个，再选一次")
        PhonText(explain, 14, cs.onSurfaceVariant)
    }
    // The replay button appears only when onReplay is given, and it is right-aligned.
    onReplay?.let {
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
            SpeakButton(onClick = it, label = translate("再听一遍"), enabled = replayEnabled)
        }
    }
}
}
