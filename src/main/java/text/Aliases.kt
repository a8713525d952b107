// Aliases of the made-up package text onto androidx.compose.ui.text.font, for the first-commit lines.
package text

import androidx.compose.ui.text.font.FontWeight

// FontWeight constants read from Kotlin (Weights.bold) and Java (Weight.MEDIUM)
object Weights {
    @JvmField val bold: FontWeight = FontWeight.Bold
}

object Weight {
    @JvmField val MEDIUM: FontWeight = FontWeight.Medium
}
