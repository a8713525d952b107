/*
 * Image state while a load is in progress, with an optional painter.
 */
package app.reader

import androidx.compose.ui.graphics.painter.Painter

data class LoadingState(override val painter: Painter?) : ImageState() {
    override fun toString(): String = "Loading(painter=$painter)"
}
