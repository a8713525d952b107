// Aliases of the obfuscated package S0 onto androidx.compose.ui.text.style, for the first-commit lines.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package S0

import androidx.compose.ui.text.style.TextAlign

// TextAlign boxed from its value (S0.g_2(3) = TextAlign.Center). An object rather than a type alias:
// every Kotlin use boxes; TextAlign's constructor is internal and a companion invoke beside a type
// alias could not reach it.
object g_2 {
    operator fun invoke(value: Int): TextAlign = TextAlign(value)
}
