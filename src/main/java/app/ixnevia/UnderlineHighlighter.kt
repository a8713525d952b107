package app.ixnevia

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.unit.dp

/** Red underline under spans tagged "underline", drawn line by line over the content. */
class UnderlineHighlighter(
    val enabled: Boolean,
    val disabled: Boolean,
    val layoutState: MutableState<TextLayoutResult?>,
    val annotatedText: AnnotatedString,
    val isError: Boolean,
) : (ContentDrawScope) -> Unit {
    override operator fun invoke(drawScope: ContentDrawScope) {
        drawScope.drawContent()
        // The content is already drawn, so disabling removes only the underline.
        if (!enabled || disabled) return
        val active = layoutState.value
        if (active == null || active.layoutInput.text.text != annotatedText.text) return
        val color = Color(if (isError) 0xFFFF6B6B else 0xFFE5383D)
        for (span in annotatedText.getStringAnnotations("underline", 0, annotatedText.text.length)) {
            var offset = 0
            while (offset < active.lineCount) {
                val start = maxOf(span.start, active.getLineStart(offset))
                // With visibleEnd set, trailing whitespace at a wrap is excluded, so the stroke
                // stops at the last visible character.
                val end = minOf(span.end, active.getLineEnd(offset, visibleEnd = true))
                // Example: span 5..12 over lines starting at 0 and 8 gives 5..8, then 8..12. Lines
                // the span misses give start >= end and are skipped.
                if (start < end) {
                    val first = active.getBoundingBox(start)
                    val last = active.getBoundingBox(end - 1)
                    val lineBaseline = active.getLineBaseline(offset)
                    val baseline = lineBaseline + with(drawScope) { 3.dp.toPx() }
                    drawScope.drawLine(
                        color,
                        Offset(first.left, baseline),
                        Offset(last.right, baseline),
                        with(drawScope) { 2.dp.toPx() },
                    )
                }
                offset++
            }
        }
    }
}
