@file:Suppress("ClassName")

// Aliases of the obfuscated class a_2 that R8 left in androidx.compose.ui.input.key
// (KeyInputModifierKt), for the first-commit lines.
package androidx.compose.ui.input.key

import androidx.compose.ui.Modifier

object a_2 {
    /** Modifier.onKeyEvent(onKeyEvent) on Modifier itself (receiver constant-propagated). */
    @JvmStatic fun a(onKeyEvent: (KeyEvent) -> Boolean): Modifier = Modifier.onKeyEvent(onKeyEvent)
}
