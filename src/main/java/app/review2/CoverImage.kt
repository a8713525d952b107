package app.review2

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import app.composables.composeInline
import coil.compose.AsyncImage

/**
 * Renders a cover from a URL, or an empty box when the URL is blank.
 */
object CoverImage : (String, Modifier, Composer, Int) -> Unit {

    override fun invoke(url: String, modifier: Modifier, composer: Composer, flags: Int) {
        // Each argument has a 3-bit slot, url at 0x6 and modifier at 0x30. A zero slot is filled
        // with 4 or 2 from the composer check; otherwise the caller's bits are kept.
        var bits = if ((flags and 6) == 0) {
            (if (composer.changed(url)) 4 else 2) or flags
        } else {
            flags
        }
        if ((flags and 0x30) == 0) {
            bits = bits or (if (composer.changed(modifier)) 32 else 16)
        }
        // The skip branch needs both slots at their "2" value plus caller bit 0x80: 2|16|128 =
        // 146.
        if ((bits and 0x93) == 146 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (!url.isBlank()) {
                composer.startReplaceGroup(-476109513)
                // The modifier is this callee's third argument, so its 0x70 slot moves up 3 bits
                // to 0x380.
                composeInline(composer) { AsyncImage(url, null, modifier, contentScale = ContentScale.Crop) }
            } else {
                // Empty placeholder box when there is no cover URL.
                composer.startReplaceGroup(-476107480)
                // Here the modifier is the first argument, so its slot moves down 3 bits into 0xe.
                composeInline(composer) { Box(modifier) }
            }
            composer.endReplaceGroup()
        }
    }
}
