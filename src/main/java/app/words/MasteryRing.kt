/*
 * Draws a vocabulary book's progress as a ring on a DrawScope, layering a full track circle, a lit
 * segment and a mastered segment that starts at 12 o'clock. The class is itself a (DrawScope) ->
 * Unit, so it can be handed to any drawing call that takes such a lambda. Shares are computed as
 * percentages of the book's total and turned into degrees by multiplying by 3.6.
 */
package app.words

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import com.dalrenex.talk.core.words.VocabularyBook

private class MasteryRing(
    private val vocabulary: VocabularyBook,
    private val track: Color,
    private val lit: Color,
    private val mastered: Color,
    private val compact: Boolean,
) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        // Compact rings use an 8dp stroke and others 13dp, converted to pixels with the scope's
        // density.
        val strokeWidth = with(scope) { if (compact) 8.dp.toPx() else 13.dp.toPx() }
        val inset = strokeWidth / 2
        // The arc is inset by half the stroke so the stroke stays inside the canvas
        val ringSize = Size(scope.size.width - strokeWidth, scope.size.height - strokeWidth)
        val topLeft = Offset(inset, inset)
        // Sweeps are percentages; a non-zero share is drawn at least 1.5% wide
        val masteredSweep = if (vocabulary.mastered == 0 || vocabulary.total == 0) {
            0f
        } else {
            maxOf(1.5f, vocabulary.mastered.toFloat() / vocabulary.total * 100)
        }
        // The lit segment always ends at least 1.5 points past the mastered end, so it stays
        // visible. Example: mastered 10 of 100 gives 10, lit 11 gives 11, which is raised to 11.5.
        val litSweep = if (vocabulary.lit > vocabulary.mastered) {
            maxOf(vocabulary.lit.toFloat() / vocabulary.total * 100, masteredSweep + 1.5f)
        } else {
            masteredSweep
        }
        scope.drawArc(
            color = track,
            startAngle = -90f,
            sweepAngle = 360f,
            useCenter = false,
            topLeft = topLeft,
            size = ringSize,
            style = Stroke(width = strokeWidth),
        )
        if (litSweep > masteredSweep) {
            // The lit arc begins where the mastered arc ends. Example: a 10% mastered share starts
            // it at 10 × 3.6 − 90 = −54°.
            scope.drawArc(
                color = lit,
                startAngle = masteredSweep * 3.6f + -90f,
                sweepAngle = (litSweep - masteredSweep) * 3.6f,
                useCenter = false,
                topLeft = topLeft,
                size = ringSize,
                style = Stroke(width = strokeWidth),
            )
        }
        if (masteredSweep > 0f) {
            // The mastered arc is drawn last, so it paints over the other two arcs.
            scope.drawArc(
                color = mastered,
                startAngle = -90f,
                sweepAngle = masteredSweep * 3.6f,
                useCenter = false,
                topLeft = topLeft,
                size = ringSize,
                style = Stroke(width = strokeWidth),
            )
        }
    }
}
