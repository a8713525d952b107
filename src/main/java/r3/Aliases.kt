@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
// Aliases of the obfuscated package r3 onto the library members R8 merged into r3.d_2 (kotlin.ResultKt, Compose
// IntOffset), for the first-commit lines. The project composables merged into r3.d_2 are not here.
// Compose values come raw: Offset/IntOffset = Long.
package r3

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.round

object d_2 {
    // kotlin.ResultKt.createFailure / throwOnFailure (PublishedApi internal)
    @JvmStatic fun Q(exception: Throwable): Any = createFailure(exception)
    @JvmStatic fun o0(result: Any?) = Result<Any?>(result).throwOnFailure()

    // IntOffset(x, y), Offset.round()
    @JvmStatic fun f(x: Int, y: Int): Long = IntOffset(x, y).packedValue
    @JvmStatic fun l0(offset: Long): Long = Offset(offset).round().packedValue
}
