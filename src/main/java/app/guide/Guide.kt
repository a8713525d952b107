package app.guide

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * The step-by-step guide over the screens: the key of the tip it shows now, or null. Every action
 * the user takes dismisses the tip.
 */
class Guide {
    var step: String? by mutableStateOf(null)

    fun dismiss() {
        step = null
    }
}

val LocalGuide = staticCompositionLocalOf { Guide() }

/** The parts of a screen that the guide may point at, by name; each is drawn in place. */
@androidx.compose.runtime.Composable
fun GuideTargets(vararg targets: Pair<String, @androidx.compose.runtime.Composable () -> Unit>) {
    targets.forEach { (_, content) -> content() }
}
