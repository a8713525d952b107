@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
// Aliases of the obfuscated package S2 onto the library members R8 merged into S2.a_2 (kotlin.comparisons,
// kotlin.math, Compose geometry, Coil), for the first-commit lines. Project functions merged into it are not here.
// Compose values come raw: IntSize/Size = Long.
package S2

import android.graphics.Bitmap
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.toSize
import coil.util.allocationByteCountCompat
import kotlin.math.roundToInt

object a_2 {
    // kotlin.comparisons: compareValues, minOf
    @JvmStatic fun <T : Comparable<*>> L(a: T?, b: T?): Int = compareValues(a, b)
    @JvmStatic fun <T : Comparable<T>> b0(a: T, b: T): T = minOf(a, b)

    // kotlin.math.roundToInt (Double / Float)
    @JvmStatic fun d0(value: Double): Int = value.roundToInt()
    @JvmStatic fun e0(value: Float): Int = value.roundToInt()

    // Compose: IntSize(width, height), IntSize.toSize()
    @JvmStatic fun u(width: Int, height: Int): Long = IntSize(width, height).packedValue
    @JvmStatic fun i0(size: Long): Long = IntSize(size).toSize().packedValue

    // coil.util.allocationByteCountCompat (internal)
    @JvmStatic fun Q(bitmap: Bitmap): Int = bitmap.allocationByteCountCompat
}
