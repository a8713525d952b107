/*
 * Draws a rounded word card inside BoxWithConstraints: its width is capped at 86% of the available
 * width, its height equals ratio in dp, and it is clipped, filled and bordered in that order. When
 * content is not emptyContent, the lambda draws inside the card. Otherwise an AvatarImage fits the
 * text's image into the card, with a StateCallbacks built around sizeState.
 */
package app.words

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import callbacks.StateCallbacks
import image.AvatarImage

internal class WordButtonContent(
    val ratio: Float,
    val colors: ColorScheme,
    val content: @Composable (String, Modifier) -> Unit,
    val text: String,
    val sizeState: MutableFloatState
) {
    @Composable
    fun BoxWithConstraintsScope.Render() {
        val maxWidth = maxWidth
        val shape = RoundedCornerShape(18.dp)

        // Example: a maxWidth of 300.dp caps the card at 258.dp, and with sizeState 2 and ratio
        // 100 the other term is 200.dp, so the card is 200.dp wide.
        val cardWidth = minOf(maxWidth * 0.86f, (sizeState.floatValue * this@WordButtonContent.ratio).dp)
        val baseModifier = Modifier
            .width(cardWidth)
            .height(this@WordButtonContent.ratio.dp)
            .clip(shape)

        // Because the clip is applied first, this rectangle fill stays inside the rounded corners.
        val modifierWithBackground = baseModifier.background(
            color = this@WordButtonContent.colors.F,
            shape = RectangleShape
        )

        // The border reuses the 18.dp shape, so its outline follows the clipped corners.
        val modifierWithBorder = modifierWithBackground.border(
            width = 2.dp,
            color = this@WordButtonContent.colors.B,
            shape = shape
        )

        if (content != emptyContent) {
            content(this@WordButtonContent.text, modifierWithBorder)
        } else {
            // Rebuilt only when the sizeState object changes.
            val onState = remember(sizeState) { StateCallbacks(28, sizeState) }
            AvatarImage(
                this@WordButtonContent.text,
                modifierWithBorder,
                ContentScale.Fit,
                null,
                false,
                onState
            )
        }
    }
}
