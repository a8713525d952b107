package app.viewport

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** The window's size classes as the session screens lay out by them. */
data class Viewport(val width: Dp, val height: Dp) {
    /** Wide enough for the task and the conversation side by side. */
    val isWide: Boolean get() = width >= 840.dp

    val isCompactHeight: Boolean get() = height < 480.dp

    /** The settings sit in a side rail (wide screens), not in the control row. */
    val hasSettingsRail: Boolean get() = isWide
}

@Composable
fun currentViewport(): Viewport {
    val configuration = LocalConfiguration.current
    return Viewport(configuration.screenWidthDp.dp, configuration.screenHeightDp.dp)
}
