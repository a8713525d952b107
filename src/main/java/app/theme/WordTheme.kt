package app.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import app.h5ui.tokenColor
import app.screen.ScreenInfo

// The theme's names that the word screens import from this package: the H5 palette's tokens
// (app.h5ui.tokenColor) and the window's size.

@Composable
fun themeColor(token: String): Color = tokenColor(token)

@Composable
fun goldDarkColor(): Color = tokenColor("gold-dark")

@Composable
fun reachedBorderColor(): Color = tokenColor("gold-dark")

object ComposeBuiltins {
    @Composable
    fun color(token: String): Color = tokenColor(token)
}

/** The window's size from the configuration. */
@Composable
fun rememberScreenInfo(): ScreenInfo {
    val configuration = LocalConfiguration.current
    return ScreenInfo(configuration.screenWidthDp.dp, configuration.screenHeightDp.dp)
}
