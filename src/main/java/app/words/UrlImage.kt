/*
 * Draws the image at the given URL through AvatarImage with crop scaling, forwarding the modifier
 * and fixing the remaining arguments.
 */
package app.words

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import app.images.AvatarImage

object UrlImage {

    @Composable
    operator fun invoke(
        url: String,
        modifier: Modifier
    ) {
        AvatarImage(
            url,
            modifier,
            ContentScale.Crop,
            null,
            false,
            null
        )
    }
}
