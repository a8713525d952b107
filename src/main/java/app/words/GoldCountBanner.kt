/*
 * Draws a full-width rounded banner with an emoji and a sentence built from two counts, and fades
 * it in whenever the count pair changes. The animatable and the effect are both keyed on that
 * pair, so a new pair starts again at alpha zero and animates to one. When the system disables
 * animations, the banner is drawn opaque at once.
 */
package app.words

import android.animation.ValueAnimator
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.ComposeBuiltins
import app.words.ui.WordColors

class GoldCountBanner(
    val previousCount: Int,
    val currentCount: Int,
    val transform: (String) -> String
) {

    @Composable
    operator fun invoke(itemScope: LazyItemScope) {

        val modifier = Modifier.fillMaxWidth(1.0f)
        val counts = previousCount to currentCount
        val animating = ValueAnimator.areAnimatorsEnabled()
        // Start hidden only when the system allows animations
        val animatable = remember(counts) { Animatable(if (animating) 0.0f else 1.0f) }
        // This effect uses the same pair as its key, so it relaunches exactly when a fresh
        // animatable is created.
        LaunchedEffect(counts, animating) {
            if (animating) {
                animatable.animateTo(1.0f)
            }
        }
        // Alpha is read inside the layer block, so each animation frame changes only the layer's
        // alpha.
        val graphicsModifier = Modifier.graphicsLayer { alpha = animatable.value }
        // The bottom padding comes before the background, which leaves an uncoloured gap below the
        // banner. The second padding insets the content inside the coloured shape.
        val composed = modifier
            .then(graphicsModifier)
            .padding(bottom = 6.dp)
            .background(
                ComposeBuiltins.color("gold-soft"),
                RoundedCornerShape(16.dp)
            )
            .padding(horizontal = 14.dp, vertical = 12.dp)
        val arrangement = Arrangement.spacedBy(10.dp)
        Row(composed, arrangement, Alignment.CenterVertically) {
            Text("\uD83C\uDF89", fontSize = 22.sp)
            val gained = previousCount.takeIf { it > 0 }?.let { "比上次多点亮了 $it 个词" }
            val golden = currentCount.takeIf { it > 0 }?.let { "$it 个词变成了金色" }
            // Only positive counts add a phrase. With previousCount 3 and currentCount 0 the
            // summary is the gained phrase alone, and with both at 0 it is an empty string. When
            // there are two phrases, a full-width comma joins them.
            val summary = listOfNotNull(gained, golden).joinToString("，")
            val text = transform.invoke(summary)
            Text(
                text,
                color = WordColors.textColor(),
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                lineHeight = 24.sp
            )
        }
    }
}
