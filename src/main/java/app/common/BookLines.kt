package app.common

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.book.ui.BookPageFlowContent
import app.book.ui.KeywordToken
import com.dalrenex.talk.core.booklearning.BookPageLine

/**
 * One line of a book page: its words (BookPageFlowContent) with the line's state: the line being
 * read is set off, later ones dimmed, a passed one shows its score; [highlightLength] characters
 * of it are lit while the model reading voices it; the translation follows when shown. A tapped word
 * goes to [onWordTap] (words are tappable on the page being read).
 */
@Suppress("UNUSED_PARAMETER")
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun renderBookLine(
    line: BookPageLine,
    showAnswers: Boolean,
    showCn: Boolean,
    isActive: Boolean,
    isSpeaking: Boolean,
    turnLabel: String,
    emphasis: Boolean,
    turnPrefix: String,
    onTap: (BookPageLine) -> Unit,
    modifier: Modifier,
    showTranslation: Boolean,
    highlightLength: Int,
    onWordTap: (KeywordToken) -> Unit,
) {
    val colors = MaterialTheme.colorScheme
    val style = TextStyle(
        fontSize = 22.sp,
        fontWeight = if (line.current && emphasis) FontWeight.Bold else FontWeight.Medium,
        color = colors.onSurface,
        lineHeight = 30.8.sp,
    )
    androidx.compose.foundation.layout.Column(
        modifier.testTag("book-line-${line.index}")
            .semantics { stateDescription = if (line.passed) "passed" else if (line.current) "current" else if (line.later) "later" else "" }
            .alpha(if (line.later) 0.5f else 1f)
            .background(if (highlightLength > 0) colors.primaryContainer else androidx.compose.ui.graphics.Color.Transparent, RoundedCornerShape(8.dp))
            .clickable { onTap(line) }
            .padding(horizontal = 4.dp),
    ) {
        val content = BookPageFlowContent(line, !isActive, style, onWordTap, if (highlightLength > 0) line.tokens.size else 0, showAnswers, line.passed)
        FlowRow { content.invoke(this) }
        if (showTranslation && line.sentence.zh.isNotEmpty()) Text(line.sentence.zh, fontSize = 16.sp, color = colors.onSurfaceVariant)
    }
}
