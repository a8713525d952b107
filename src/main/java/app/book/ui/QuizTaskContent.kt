/*
 * Composes a quiz view into the caller's column from top to bottom. The order is a titled header,
 * a prompt row with the hint slot, an optional image, text and meaning, an option grid, and a
 * closing hint. Only the header strings pass through textFormatter. Options are laid out in rows
 * of quizView.columns. When interactive is false, every option is shown disabled.
 */
package app.book.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.h5ui.tokenColor
import M0.m
import app.lesson.fontWeights
import app.map.interaction.AvatarImage
import app.words.ui.dangerSurfaceColor
import app.words.ui.successColor
import com.dalrenex.talk.core.booklearning.BookQuizOption
import com.dalrenex.talk.core.booklearning.BookQuizView

class QuizTaskContent(
    val textFormatter: (String) -> String,
    val quizView: BookQuizView,
    val accentColor: Color,
    val typography: K.M_2,
    val hintContent: @Composable () -> Unit,
    val interactive: Boolean,
    val onSelect: (BookQuizOption) -> Unit,
) {
    @Composable
    operator fun invoke(frame: ColumnScope) {
        // The tip colour is chosen in order: solved uses the success colour even if status has
        // text. Otherwise a non-empty status uses the danger colour, and an empty status falls
        // back to typography.s.
        TitledInfo(text = textFormatter(quizView.badge), label = textFormatter(quizView.step), tip = textFormatter(quizView.status), iconHtml = "<svg viewBox=\"0 0 24 24\" fill=\"none\" stroke=\"currentColor\" stroke-width=\"2.2\" stroke-linecap=\"round\" stroke-linejoin=\"round\"><path d=\"M9 9a3 3 0 1 1 4 2.8c-.6.3-1 .9-1 1.6V14M12 17.5v.5\"/><circle cx=\"12\" cy=\"12\" r=\"9.5\"/></svg>", accent = accentColor, soft = tokenColor("ok-soft"), tipColor = when {
            quizView.solved -> successColor()
            !quizView.status.isEmpty() -> dangerSurfaceColor()
            else -> typography.s
        })
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically) {
            if (!quizView.prompt.isEmpty()) {
                // The weight lets the prompt fill the leftover width, so the hint content keeps
                // its own size at the row's end. Chinese text gets 20sp with a 30sp line height,
                // and other text gets 22sp with 30.8sp.
                Text(text = quizView.prompt, modifier = Modifier.weight(1f, fill = true), fontSize = if (quizView.prompt.containsChinese()) 20.sp else 22.sp, fontWeight = M0.t_2.m, fontFamily = fontWeights, lineHeight = if (quizView.prompt.containsChinese()) 30.sp else 30.8.sp)
            }
            // Composed even when the prompt is empty.
            hintContent()
        }
        val image = quizView.image
        if (image != null) {
            // with(frame) is needed because align(Alignment.Horizontal) exists only in
            // ColumnScope; it centres the 132dp image.
            AvatarImage(url = image, modifier = with(frame) { Modifier.size(132.dp).align(Alignment.CenterHorizontally) }, w0.i_2.a, null)
        }
        if (quizView.showText && !quizView.text.isEmpty()) {
            // spelling wins over the Chinese check, giving 24sp with 1.92sp letter spacing.
            Text(text = quizView.text, fontSize = if (quizView.spelling) 24.sp else if (quizView.text.containsChinese()) 20.sp else 22.sp, fontWeight = FontWeight.Bold, fontFamily = fontWeights, letterSpacing = if (quizView.spelling) 1.92.sp else 0.sp, lineHeight = 30.8.sp)
        }
        if (!quizView.meaning.isEmpty()) {
            Text(text = quizView.meaning, color = typography.s, fontSize = 18.sp, lineHeight = 27.sp)
        }
        Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
            // chunked throws for sizes below 1, so a zero or negative column count becomes one
            // column. For example, 5 options with 2 columns give rows of 2, 2 and 1.
            val columns = quizView.columns.coerceAtLeast(1)
            for (options in quizView.options.chunked(columns)) {
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                    for (option in options) {
                        // The copy keeps an option's own disabled flag and adds the
                        // non-interactive one. Centring applies only to a single column.
                        QuizOptionItem(item = option.copy(disabled = option.disabled || !interactive), onSelect = onSelect, modifier = Modifier.weight(1f, fill = true), centered = columns == 1, scene = quizView.optionPicturesPresent)
                    }
                    // Pad a short last row so every option keeps the same width.
                    for (i in 0 until columns - options.size) {
                        // With 2 columns and a last row of 1 option, one spacer is added.
                        Spacer(modifier = Modifier.weight(1f, fill = true))
                    }
                }
            }
        }
        if (!quizView.hint.isEmpty()) {
            // Uses the same colour and sizes as the meaning text.
            Text(text = quizView.hint, color = typography.s, fontSize = 18.sp, lineHeight = 27.sp)
        }
    }
}
