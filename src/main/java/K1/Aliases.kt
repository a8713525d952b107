// Aliases of the obfuscated package K1 onto Coil's coil.size, for the first-commit lines.
package K1

import coil.size.Dimension
import coil.size.Size

typealias d_2 = coil.size.Precision
typealias f_2 = coil.size.Scale
typealias g_2 = coil.size.Size

// Dimension: only used as the static holder b_2.c = Dimension.Undefined
object b_2 {
    @JvmField val c: Dimension = Dimension.Undefined
}

// Size: g_2.c = Size.ORIGINAL; a = width, b = height
val Size.Companion.c: Size get() = Size.ORIGINAL
val Size.a: Dimension get() = width
val Size.b: Dimension get() = height
