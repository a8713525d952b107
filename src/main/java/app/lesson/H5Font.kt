package app.lesson

import androidx.compose.ui.text.font.FontVariation
import androidx.compose.ui.text.font.FontWeight

/**
 * Construction fails on any weight the variable-font check refuses, so every instance holds an
 * accepted weight.
 */
data class H5Font(val weight: FontWeight) {
    init {
        // Rejects weights that are not a valid variable-font 'wght' axis value.
        FontVariation.Settings(FontVariation.weight(weight.weight))
    }
}
