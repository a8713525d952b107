// Aliases of the obfuscated package a onto the library statics R8 merged into a.a_2 (TextUnitKt's
// sp, kotlin.ranges' coerce*, the MailOutline icon), for the first-commit lines. TextUnits are raw Longs.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package a

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MailOutline
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.pack
import androidx.compose.ui.unit.sp

object a_2 {
    // TextUnitKt: Int.sp, Double.sp, pack(unitType, value) (arguments swapped by R8)
    @JvmStatic fun e0(value: Int): Long = value.sp.packedValue
    @JvmStatic fun d0(value: Double): Long = value.sp.packedValue
    @JvmStatic fun n0(value: Float, unitType: Long): Long = pack(unitType, value).packedValue

    // kotlin.ranges
    @JvmStatic fun G(value: Float, minimumValue: Float): Float = value.coerceAtLeast(minimumValue)
    @JvmStatic fun <T : Comparable<T>> I(value: T, minimumValue: T): T = value.coerceAtLeast(minimumValue)
    @JvmStatic fun J(value: Float, maximumValue: Float): Float = value.coerceAtMost(maximumValue)
    @JvmStatic fun K(value: Double, minimumValue: Double, maximumValue: Double): Double = value.coerceIn(minimumValue, maximumValue)
    @JvmStatic fun L(value: Float, minimumValue: Float, maximumValue: Float): Float = value.coerceIn(minimumValue, maximumValue)

    // Icons.Default.MailOutline (the teacher-message icon)
    @JvmStatic fun a0(): ImageVector = Icons.Filled.MailOutline
}
