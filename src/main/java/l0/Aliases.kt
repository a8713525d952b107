// Aliases of the obfuscated package l0 onto androidx.compose.ui.graphics.painter, for the
// first-commit lines.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package l0

import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize

// BitmapPainter; a_2(image, srcOffset, srcSize) is its constructor with the offset and size raw;
// l = filterQuality (raw Int)
typealias a_2 = BitmapPainter
fun a_2(image: ImageBitmap, srcOffset: Long, srcSize: Long): BitmapPainter =
    BitmapPainter(image, IntOffset(srcOffset), IntSize(srcSize))
var BitmapPainter.l: Int
    get() = filterQuality.value
    set(value) { filterQuality = FilterQuality(value) }
