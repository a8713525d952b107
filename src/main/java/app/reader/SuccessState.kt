/*
 * Image state for a finished load; unlike loading and error states its painter is never null.
 */
package app.reader

import androidx.compose.ui.graphics.painter.Painter
import coil.request.SuccessResult

data class SuccessState(override val painter: Painter, val result: SuccessResult) : ImageState() {
    override fun toString(): String = "Success(painter=$painter, result=$result)"
}
