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
