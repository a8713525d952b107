package app.map.interaction

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import app.shelf.BookCoverImage

/** A book picture (a page, an option's picture) by its URL, drawn like the shelf's covers. */
@Suppress("UNUSED_PARAMETER")
@Composable
fun AvatarImage(url: String, modifier: Modifier, contentScale: ContentScale, placeholder: Any?) {
    BookCoverImage(url, modifier, false)
}
