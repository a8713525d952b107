// Aliases of the made-up package app.unit onto androidx.compose.ui.unit, for the first-commit lines.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.unit

typealias Density = androidx.compose.ui.unit.Density

// LayoutDirection: Java reads the constant as a static (its type lines name the real class)
object LayoutDirection {
    @JvmField val Ltr: androidx.compose.ui.unit.LayoutDirection = androidx.compose.ui.unit.LayoutDirection.Ltr
}

// Constraints statics on raw constraints (Java callers); copy honours the default mask
object Constraints {
    private fun of(constraints: Long) = androidx.compose.ui.unit.Constraints(constraints)
    @JvmStatic fun getMinWidth(constraints: Long): Int = of(constraints).minWidth
    @JvmStatic fun getMaxWidth(constraints: Long): Int = of(constraints).maxWidth
    @JvmStatic fun getMinHeight(constraints: Long): Int = of(constraints).minHeight
    @JvmStatic fun getMaxHeight(constraints: Long): Int = of(constraints).maxHeight
    @JvmStatic fun getHasFixedWidth(constraints: Long): Boolean = of(constraints).hasFixedWidth
    @JvmStatic fun getHasFixedHeight(constraints: Long): Boolean = of(constraints).hasFixedHeight
    @JvmStatic fun getHasBoundedWidth(constraints: Long): Boolean = of(constraints).hasBoundedWidth
    @JvmStatic fun getHasBoundedHeight(constraints: Long): Boolean = of(constraints).hasBoundedHeight
    @JvmStatic fun copy(constraints: Long, minWidth: Int, maxWidth: Int, minHeight: Int, maxHeight: Int, mask: Int): Long {
        val c = of(constraints)
        return c.copy(
            if (mask and 1 != 0) c.minWidth else minWidth,
            if (mask and 2 != 0) c.maxWidth else maxWidth,
            if (mask and 4 != 0) c.minHeight else minHeight,
            if (mask and 8 != 0) c.maxHeight else maxHeight,
        ).value
    }
}
