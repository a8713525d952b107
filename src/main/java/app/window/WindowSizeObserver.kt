package app.window

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalConfiguration

/** Reports the window size in dp once at first composition and again whenever it changes. */
object WindowSizeObserver {
    @Composable
    fun observe(onChange: (Int, Int) -> Unit) {
        val configuration = LocalConfiguration.current
        val width = configuration.screenWidthDp
        val height = configuration.screenHeightDp
        LaunchedEffect(width, height) { onChange(width, height) }
    }
}
