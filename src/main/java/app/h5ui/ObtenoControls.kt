package app.h5ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.words.ui.TalkComposables

/** The theme's colour tokens under the name the phonics screen uses (H5ThemeColors is the token file's facade). */
typealias H5ThemeColors = ThemeTokens

object ThemeTokens {
    @Composable
    fun color(token: String): Color = tokenColor(token)

    @Composable
    fun semantic(token: String): Color = tokenColor(token)

    /** The same token colour under the name PlayerControls.kt calls. */
    @Composable
    fun tokenColor(token: String): Color = app.h5ui.tokenColor(token)
}

/** The listen / skip row under a read. */
object PlayerControls {
    @Composable
    fun Bar(listenLabel: String, skipLabel: String, playing: Boolean, onListen: () -> Unit, onSkip: () -> Unit) {
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            TalkComposables.reviewButton(listenLabel, onListen, Modifier.weight(1f), enabled = !playing, outlined = true)
            TalkComposables.reviewButton(skipLabel, onSkip, Modifier.weight(1f), outlined = true)
        }
    }
}

/** The window's size in dp and the size classes the screens lay out by. */
data class Viewport(val width: Dp, val height: Dp) {
    val isCompact: Boolean get() = width < 600.dp || height < 480.dp
    val isWide: Boolean get() = width >= 840.dp
    val isExpanded: Boolean get() = width >= 1200.dp
}

object ViewportUtils {
    /** The window's viewport, from the configuration. */
    @Composable
    fun current(): Viewport = LocalConfiguration.current.let { Viewport(it.screenWidthDp.dp, it.screenHeightDp.dp) }

    /** The settings button is left out of the task rows on expanded windows (the header holds it). */
    @Composable
    fun hidesSettingsButton(): Boolean = current().isExpanded
}
