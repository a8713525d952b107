@file:Suppress("ClassName")

// Aliases of the obfuscated package z onto androidx.compose.foundation.shape (RoundedCornerShapeKt),
// so that the first-commit lines compile as they stand. Dp comes as a raw Float.
package z

import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp

typealias d_2 = RoundedCornerShape

object e_2 {
    @JvmField val a: RoundedCornerShape = CircleShape

    /** RoundedCornerShape(size: Dp). */
    @JvmStatic fun b(size: Float): RoundedCornerShape = RoundedCornerShape(size.dp)
    /** The same for the Kotlin lines that pass an Int literal (b(999) is the pill shape: a percent above 100 would throw). */
    @JvmStatic fun b(size: Int): RoundedCornerShape = RoundedCornerShape(size.dp)

    /** RoundedCornerShape(topStart, topEnd, bottomEnd, bottomStart). */
    @JvmStatic fun c(topStart: Float, topEnd: Float, bottomEnd: Float, bottomStart: Float): RoundedCornerShape =
        RoundedCornerShape(topStart.dp, topEnd.dp, bottomEnd.dp, bottomStart.dp)
}
