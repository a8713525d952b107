package app.screen

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** The window's size in dp, as the word screens lay out for it. */
class ScreenInfo(val width: Dp, val height: Dp) {
    fun isLandscape(): Boolean = width > height

    /** Landscape and at least 640 dp wide. */
    fun isWide(): Boolean = isLandscape() && width >= 640.dp

    /** At most 500 dp tall or narrower than 360 dp. */
    fun isCompact(): Boolean = height <= 500.dp || width < 360.dp
}
