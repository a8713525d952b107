// Aliases of the Compose part of the made-up package graphics onto androidx.compose.ui.graphics,
// for the first-commit lines (BitmapCacheEntry and ColorConstants here are project code).
package graphics

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance

// ColorKt statics the callers reach through this name: color = Color(Long) (a raw color, as the
// callers pass it on), luminance
object Brush {
    @JvmStatic fun color(value: Long): Long = Color(value).value.toLong()
    @JvmStatic fun luminance(color: Color): Float = color.luminance()
}
