package app.reader

import androidx.compose.ui.graphics.painter.Painter

/**
 * An image load state; [painter] is what it draws, if anything.
 */
sealed class ImageState {
    abstract val painter: Painter?
}
