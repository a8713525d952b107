/*
 * Bundles many small callbacks into one class whose caseIndex picks the behaviour: formatting
 * numbers, reading text fields, setting accessibility roles, tuning graphics layers and drawing an
 * edge fade. Each case casts its argument to the type it expects, so an argument of the wrong type
 * throws ClassCastException.
 */
package app.lesson

import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.role
import androidx.compose.ui.unit.dp
import com.dalrenex.talk.core.Sentence
import com.dalrenex.talk.core.booklearning.BookPageToken
import com.dalrenex.talk.core.obteno.PhonWord
import com.dalrenex.talk.core.obteno.Obteno
import com.dalrenex.talk.core.tutorreview.TutorReviewRules
import com.dalrenex.talk.core.tutorreview.TutorWord
import com.dalrenex.talk.core.ui.H5UiLanguage
import java.text.NumberFormat
import java.util.Locale

// Small single-argument callbacks used by the lesson screens, selected by case index.
class UiActionFunction(private val caseIndex: Int) : (Any?) -> Any? {
    override fun invoke(argument: Any?): Any? = when (caseIndex) {
        // Formats an Int with locale digit grouping, so 12345 becomes 12,345.
        0 -> NumberFormat.getIntegerInstance(Locale.CHINA).format(argument as Int)
        // Cases that only cast and return Unit do nothing beyond checking the argument type.
        1 -> { argument as SemanticsPropertyReceiver; Unit }
        2 -> { argument as SemanticsPropertyReceiver; Unit }
        3 -> argument as Long
        4 -> (argument as SemanticsPropertyReceiver).run { role = Role.Button }
        5 -> { argument as BookTask; Unit }
        6 -> { argument as SemanticsPropertyReceiver; Unit }
        7 -> { argument as BookTask; Unit }
        8 -> (argument as Sentence).en
        9 -> (argument as SemanticsPropertyReceiver).run { role = Role.Button }
        10 -> { argument as String; Unit }
        11 -> { argument as SemanticsPropertyReceiver; Unit }
        // Offscreen compositing makes blend modes drawn inside the layer, such as DstIn, act only
        // on the layer's own pixels.
        12 -> (argument as GraphicsLayerScope).run { compositingStrategy = CompositingStrategy.Offscreen }
        13 -> (argument as ContentDrawScope).let { scope ->
            scope.drawContent()
            // The fade band is 18dp as a fraction of the height. The height is floored at 1 to
            // avoid dividing by zero, and the fraction is capped at 0.5 so the gradient stops stay
            // ordered; for example, 18px over 100px gives 0.18, while over 20px it caps at 0.5.
            val edgeFraction = (with(scope) { 18.dp.toPx() } / scope.size.height.coerceAtLeast(1f)).coerceAtMost(.5f)
            val fogColor = Color.Transparent
            val cutColor = Color.Black
            // Fades the top and bottom edges of the drawn content.
            val splitStops = arrayOf(
                0f to fogColor,
                edgeFraction to cutColor,
                1f - edgeFraction to cutColor,
                1f to fogColor,
            )
            // DstIn keeps the drawn content only where the brush is opaque, so it fades toward the
            // transparent top and bottom stops.
            scope.drawRect(
                brush = Brush.verticalGradient(*splitStops),
                blendMode = BlendMode.DstIn,
            )
        }
        14 -> (argument as BookPageToken).text
        15 -> (argument as Sentence).en
        16 -> (argument as GraphicsLayerScope).run {
            // Shifts the layer down by 4 percent of its height, dims it and narrows it
            // horizontally, leaving scaleY unchanged.
            translationY = size.height * 0.04f
            alpha = .92f
            scaleX = .92f
        }
        17 -> { argument as SemanticsPropertyReceiver; Unit }
        18 -> (argument as Sentence).en
        19 -> (argument as TranscriptRow).kind
        20 -> Obteno.chunkText(argument as ObtenoChunk)
        21 -> Obteno.wordDisplayText(argument as PhonWord)
        22 -> Obteno.plainWordText(argument as PhonWord)
        23 -> Obteno.joinedWordText(argument as PhonWord)
        24 -> TutorReviewRules.reviewKey(argument as TutorWord)
        25 -> TutorReviewRules.reviewOrder(argument as TutorWord)
        26 -> TutorReviewRules.reviewGroup(argument as TutorWord)
        27 -> H5UiLanguage.Dictionary.translate(argument as String)
        // For example, label Review with at 3 and total 10 gives Review · 3 / 10.
        28 -> (argument as ReviewMission).let { it.label + " · " + it.at + " / " + it.total }
        else -> (argument as SemanticsPropertyReceiver).run { role = Role.Button }
    }
}
