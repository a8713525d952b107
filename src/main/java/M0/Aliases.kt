// Aliases of the obfuscated package M0 onto androidx.compose.ui.text.font, for the first-commit lines.
package M0

import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight

// FontWeight and its companion constants (h < j < k < l < m by weight). A type alias rather than an
// object: Kotlin names t_2 as a type in four lines, Java reads a constant statically in one.
typealias t_2 = FontWeight
val FontWeight.Companion.h: FontWeight get() = FontWeight.Light
val FontWeight.Companion.j: FontWeight get() = FontWeight.Normal
val FontWeight.Companion.k: FontWeight get() = FontWeight.Medium
val FontWeight.Companion.l: FontWeight get() = FontWeight.SemiBold
val FontWeight.Companion.m: FontWeight get() = FontWeight.Bold

typealias m_2 = FontFamily

// FontFamily companion constants
object j_2 {
    @JvmField val d: FontFamily = FontFamily.SansSerif
}
