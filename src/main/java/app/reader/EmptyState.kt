package app.reader

import androidx.compose.ui.graphics.painter.Painter

/**
 * Nothing is requested yet, so there is nothing to draw.
 */
object EmptyState : ImageState() {
    override val painter: Painter? get() = null

    override fun toString(): String = "Empty"
}
