// Aliases of the obfuscated package f0 onto androidx.compose.ui.geometry, for the first-commit lines.
// Size, Offset and CornerRadius come raw (packed Long), as in the -impl statics R8 left.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package f0

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size

// Size statics: d = width, b = height, c = minDimension
object f_2 {
    @JvmStatic fun d(size: Long): Float = Size(size).width
    @JvmStatic fun b(size: Long): Float = Size(size).height
    @JvmStatic fun c(size: Long): Float = Size(size).minDimension
}

// Offset statics: d = x, e = y
object c_2 {
    @JvmStatic fun d(offset: Long): Float = Offset(offset).x
    @JvmStatic fun e(offset: Long): Float = Offset(offset).y
}

// CornerRadius statics: b = x, c = y
object a_2 {
    @JvmStatic fun b(radius: Long): Float = CornerRadius(radius).x
    @JvmStatic fun c(radius: Long): Float = CornerRadius(radius).y
}

// Rect (the anchor rect of popups and of focus requests)
typealias d_2 = Rect

// RoundRect(left, top, right, bottom, topLeft, topRight, bottomRight, bottomLeft) with raw corner radii
fun e_2(left: Float, top: Float, right: Float, bottom: Float, topLeft: Long, topRight: Long, bottomRight: Long, bottomLeft: Long): RoundRect =
    RoundRect(left, top, right, bottom, CornerRadius(topLeft), CornerRadius(topRight), CornerRadius(bottomRight), CornerRadius(bottomLeft))
