/*
 * Draws the body of a quiz task frame inside a column. showChoices selects the title, one of two
 * inline SVG icons and the content below the header. In choice mode it shows a prompt and a row of
 * equal-width chips, each sending an AnswerAction. Otherwise, if the question has a better answer,
 * it shows a card that sends an ExampleAction. Every visible string passes through onSelect first.
 */
package app.book.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.h5ui.tokenColor
import com.dalrenex.talk.core.BookState
import com.dalrenex.talk.core.DialogueQuestion
import com.dalrenex.talk.core.Option
import com.dalrenex.talk.core.booklearning.BookQuizOption

class TaskFrameContent(
    private val onSelect: (String) -> Any?,
    private val showChoices: Boolean,
    private val state: BookState,
    private val elapsed: Long,
    private val question: DialogueQuestion,
    private val mode: String,
    private val onAnswer: (Any?) -> Any?,
    private val enabled: Boolean,
    private val selectedChip: String,
    private val showHint: Boolean,
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        val choice = showChoices
        val label = if (choice) "选择" else "回答"
        // onSelect must return a String for each label, or the cast throws ClassCastException.
        val title = onSelect(label) as String
        val page = state.progress.page
        val pageCount = state.lesson.pages.size
        // The page number comes from progress, and the total comes from the lesson's page count.
        val subtitle = onSelect("第 $page / $pageCount 页") as String
        val icon = if (choice) {
            "<svg viewBox=\"0 0 24 24\" fill=\"none\" stroke=\"currentColor\" stroke-width=\"2.2\" " +
                "stroke-linecap=\"round\" stroke-linejoin=\"round\"><circle cx=\"12\" cy=\"12\" r=\"9\"/><path d=\"M8 12.5l2.5 2.5L16 9.5\"/></svg>"
        } else {
            "<svg viewBox=\"0 0 24 24\" fill=\"none\" stroke=\"currentColor\" stroke-width=\"2.2\" " +
                "stroke-linecap=\"round\" stroke-linejoin=\"round\"><path d=\"M4 5h16v11H9l-5 4z\"/></svg>"
        }

        val accent = tokenColor("ok-soft")
        BookQuizComponents.TaskHeader(title, subtitle, "", icon, elapsed, accent)
        if (choice) {
            val prompt = onSelect("空格里填哪个词？") as String
            val fontSize = 20.sp
            val lineHeight = 30.sp
            Text(text = prompt, fontSize = fontSize, fontWeight = FontWeight.Medium, lineHeight = lineHeight)
            Row(
                modifier = Modifier.fillMaxWidth(1f),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                for (chip in question.chips) {
                    // Selection is plain string equality, so duplicate chips would both be
                    // highlighted.
                    val selected = selectedChip == chip
                    // The fifth flag is true whenever the hint is showing or the frame is
                    // disabled.
                    val option = BookQuizOption(Option(chip, chip), null, false, selected, showHint || !enabled, true)
                    // The handler is keyed on onAnswer and chip, so it is recreated only when
                    // either changes. It ends with Unit to fit a no-result click handler.
                    val onClick = remember(onAnswer, chip) { { onAnswer(AnswerAction(chip)); Unit } }
                    BookQuizComponents.OptionCard(
                        option,
                        onClick,
                        Modifier.weight(1f, true),
                        false,
                    )
                }
            }
        } else if (question.better.length > 0) {
            val better = question.better
            val isExample = mode == "example"
            // Always sends question.better tagged "example", whatever the mode. isExample is only
            // passed on to the card.
            val onClick = remember(onAnswer, question) { { onAnswer(ExampleAction(question.better, "example")); Unit } }
            BookQuizComponents.BetterAnswerCard(better, isExample, onClick, onSelect, enabled)
        }
    }
}
