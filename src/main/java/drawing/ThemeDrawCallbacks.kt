package drawing

import androidx.compose.material3.ColorScheme
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp

/** Draws the cloze blank's line (kind 9) under the answer's place, in the scheme's secondary colour. */
class ThemeDrawCallbacks(private val colors: ColorScheme, private val kind: Int) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) = with(scope) {
        val width = 3.dp.toPx()
        drawLine(colors.secondary, Offset(0f, size.height - width / 2), Offset(size.width, size.height - width / 2), width)
    }
}
