package app.scroll

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.animateScrollBy

/** Scrolls by [pixels] with the default scroll animation. */
suspend fun ScrollState.smoothScrollBy(pixels: Int) {
    animateScrollBy(pixels.toFloat())
}
