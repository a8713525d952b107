/*
 * Supplies a Compose font that loads the device's sans-serif typeface at the requested weight,
 * non-italic, with blocking loading. The font's variation settings carry the same weight as a
 * 'wght' axis value.
 */
package app.lesson

import android.content.Context
import android.graphics.Typeface
import androidx.compose.ui.text.font.AndroidFont
import androidx.compose.ui.text.font.FontLoadingStrategy
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontVariation
import androidx.compose.ui.text.font.FontWeight

data class H5Font(override val weight: FontWeight) : AndroidFont(
    FontLoadingStrategy.Blocking, H5FontLoader, FontVariation.Settings(FontVariation.weight(weight.weight))
) {
    override val style: FontStyle = FontStyle.Normal

    init {
        // Rejects weights that are not a valid variable-font 'wght' axis value.
        FontVariation.Settings(FontVariation.weight(weight.weight))
    }
}

/** The device's sans-serif face at the font's weight. */
private object H5FontLoader : AndroidFont.TypefaceLoader {
    override fun loadBlocking(context: Context, font: AndroidFont): Typeface =
        Typeface.create(Typeface.SANS_SERIF, font.weight.weight, false)

    /**
     * Async loading does no extra work: it returns the same typeface as the blocking path.
     */
    override suspend fun awaitLoad(context: Context, font: AndroidFont): Typeface = loadBlocking(context, font)
}
