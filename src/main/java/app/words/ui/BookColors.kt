package app.words.ui

import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import app.h5ui.tokenColor
import androidx.compose.foundation.gestures.animateScrollBy as scrollByAnimated

/** Text colour of a failed read or a wrong pick: the H5 palette's "bad". */
@Composable
fun dangerTextColor(): Color = tokenColor("bad")

/** Draws the content at [alpha] (1 = opaque). */
fun Modifier.withAlpha(alpha: Float): Modifier = alpha(alpha)

/** Scrolls [state] by [pixels] with the default scroll animation. */
suspend fun animateScrollBy(state: ScrollableState, pixels: Int) {
    state.scrollByAnimated(pixels.toFloat())
}
