package app.lesson

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawStyle
import androidx.compose.ui.graphics.drawscope.Fill

/**
 * The clip mark that ClipPainter draws in its ring, on a 24x24 grid. Its art is not in the first
 * commit: a plain placeholder, one solid square.
 */
object ClipIcon {
    val path: Path = Path().apply { addRect(Rect(5f, 5f, 19f, 19f)) }
    val style: DrawStyle = Fill
}
