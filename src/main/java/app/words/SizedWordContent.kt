/*
 * Lays out a word's picture area inside BoxWithConstraints, with its height set to the smaller of
 * cardWidth in dp and the available width scaled by the crop's keep value. A content lambda other
 * than emptyContent draws the area itself. Otherwise an AvatarImage is shown: cropped when
 * animated, fitted when not, placed vertically by the crop's position, and given a
 * CropUpdateCallback built from the offset and size states.
 */
package app.words

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import crop.CropUpdateCallback
import image.AvatarImage

internal class SizedWordContent(
    val cardWidth: Float,
    val content: @Composable (String, Modifier) -> Unit,
    val text: String,
    val state: Any,
    val animated: Boolean,
    val offsetState: MutableState<WordsImageCrop>,
    val sizeState: MutableState<WordsImageCrop>
) {
    @Composable
    fun BoxWithConstraintsScope.Render() {
        val sizeFraction = 1f

        val offsetFraction = 0f

        val size = sizeState.value
        // Example: a maxWidth of 300.dp with keep 0.5 gives 150.dp, so with cardWidth 200 the
        // height becomes 150.dp.
        val availableWidth = maxWidth * size.keep
        var baseModifier = Modifier
            .fillMaxWidth(sizeFraction)
            .height(minOf(this@SizedWordContent.cardWidth.dp, availableWidth))

        if (content != emptyContent) {
            content(this@SizedWordContent.text, baseModifier)
        } else {
            // The callback is rebuilt only when one of these keys changes, including the scope
            // itself.
            val onState = remember(animated, offsetState, this@Render, sizeState) {
                CropUpdateCallback(animated, this@Render, offsetState, sizeState)
            }
            AvatarImage(
                this@SizedWordContent.state,
                baseModifier,
                if (animated) ContentScale.Crop else ContentScale.Fit,
                BiasAlignment(
                    horizontalBias = offsetFraction,
                    verticalBias = size.position * 2.0f - 1.0f
                ),
                false,
                onState
            )
        }
    }
}
