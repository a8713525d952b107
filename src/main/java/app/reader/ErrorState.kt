/*
 * Image state for a failed load, keeping an optional painter and the error result.
 */
package app.reader

import androidx.compose.ui.graphics.painter.Painter
import coil.request.ErrorResult

data class ErrorState(override val painter: Painter?, val result: ErrorResult) : ImageState() {
    override fun toString(): String = "Error(painter=$painter, result=$result)"
}
