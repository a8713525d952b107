/*
 * Draws from the latest text layout, with the given color's alpha set to 0.45. Nothing is drawn
 * while disabled, or until the layout's text equals the annotated text.
 */
package app.ixnevia

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult

/** Highlight band behind the characters of spans tagged "keyword". */
class KeywordHighlighter(
    val enabled: Boolean,
    val layoutState: MutableState<TextLayoutResult?>,
    val annotatedText: AnnotatedString,
    val highlightColor: Color,
) : (DrawScope) -> Unit {
    override operator fun invoke(drawScope: DrawScope) {
        if (!enabled) return
        val active = layoutState.value
        // A layout of different text would return boxes for the wrong characters.
        if (active == null || active.layoutInput.text.text != annotatedText.text) return
        for (span in annotatedText.getStringAnnotations("keyword", 0, annotatedText.text.length)) {
            // One rectangle per character, so a span that wraps follows each line.
            for (index in span.start until span.end) {
                val rect = active.getBoundingBox(index)
                // For a 20px box the band spans top+12.4 to top+18.4: it starts 62% down and is
                // 30% of the height tall.
                val inset = rect.height * 0.62f
                drawScope.drawRect(
                    highlightColor.copy(alpha = 0.45f),
                    Offset(rect.left, rect.top + inset),
                    Size(rect.width, rect.height * 0.3f),
                )
            }
        }
    }
}
