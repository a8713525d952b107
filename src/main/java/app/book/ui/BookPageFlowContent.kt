@file:OptIn(androidx.compose.foundation.layout.ExperimentalLayoutApi::class)

package app.book.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.lesson.ScoreFontFamily
import app.theme.paletteColor
import com.dalrenex.talk.core.booklearning.BookPageLine

// One line of a book page laid out in a FlowRow: its words, then an optional score badge.
internal class BookPageFlowContent(
    private val line: BookPageLine,

    // When true the words render as plain text, without highlights or tap targets.
    private val plain: Boolean,
    private val textStyle: TextStyle,
    private val onTokenClick: (KeywordToken) -> Unit,
    private val splitIndex: Int,
    private val hideScore: Boolean,
    private val goldScore: Boolean,
) {
    @Composable
    fun invoke(scope: FlowRowScope) {
        // Without hidden tokens the whole line renders as one string.
        if (line.tokens.none { it.hidden }) {
            // An empty token list also lands here, since none() is true on an empty list, and
            // renders an empty string.
            val text = line.tokens.joinToString(" ") { it.text }
            // One mark per token, in token order, so each highlight lines up with its word in the
            // joined text.
            val wholeLineWords = line.tokens.map { it.mark }

            // Keyword bares of the line, none when the line is marked for later.
            val whole = if (line.later) emptySet() else line.tokens.filter { it.keyword }.map { it.bare }.toSet()
            // Plain mode passes no keyword terms and no click handler, so the words cannot be
            // tapped.
            if (plain) {
                Text(text = text, style = textStyle)
            } else {
                HighlightedText(
                    text = text, onWordClick = onTokenClick, style = textStyle, highlights = wholeLineWords,
                    termWords = whole, clickable = true,
                    splitIndex = splitIndex,
                )
            }
        } else {
            // Tokens are rendered one by one; a hidden token shows a blank overline and keeps its punctuation.
            line.tokens.forEachIndexed { wi, t ->
                if (t.hidden) {
                    // The blank has a fixed width, so it is the same whatever the length of the
                    // hidden word.
                    BookAlphabetOverline(Modifier.width(90.44.dp).height(30.2.dp).padding(horizontal = 1.92.dp))
                    // A trailing space is added after every token except the last, so the row
                    // never ends in a space.
                    Text(
                        text = t.punctuation + (if (wi < line.tokens.lastIndex) " " else ""),
                        style = textStyle,
                    )
                } else if (plain) {
                    Text(text = t.text + (if (wi < line.tokens.lastIndex) " " else ""), style = textStyle)
                } else {
                    // Each token is its own text here, so splitIndex becomes a flag: with
                    // splitIndex 2, tokens 0 and 1 get 1 and the rest get 0.
                    HighlightedText(
                        text = t.text + (if (wi < line.tokens.lastIndex) " " else ""),
                        onWordClick = onTokenClick,
                        style = textStyle,
                        highlights = listOf(t.mark),
                        clickable = true,
                        splitIndex = if (wi < splitIndex) 1 else 0,
                    )
                }
            }
        }
        // Only null hides the score, so a score of 0 still shows its badge.
        if (!hideScore && line.score != null) {
            // Score badge on a soft gold pill.
            Text(
                text = "\u2605 ${line.score}",
                modifier = Modifier.padding(start = 6.dp, top = 3.dp).background(
                    paletteColor("gold-soft"),
                    RoundedCornerShape(999.dp),
                ).padding(horizontal = 7.dp, vertical = 1.dp),
                color = Color(if (goldScore) 0xFFE5A500 else 0xFFC98F00),
                fontSize = 14.sp,
                fontWeight = FontWeight.Black,
                fontFamily = ScoreFontFamily,
                lineHeight = 17.4.sp,
            )
        }
    }
}
