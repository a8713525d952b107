// Aliases of the made-up package app.util (R8 outlines of Compose code) for the first-commit lines.
package app.util

import androidx.compose.runtime.Composer

object ComposeBuiltins {
    /** Updater.set(compositeKeyHash, block) once the hash differs: the outline b.b_2.r. */
    @JvmStatic fun <T> updateCompositeKeyHash(hash: Int, composer: Composer, value: Int, block: T.(Int) -> Unit) = b.b_2.r(hash, composer, value, block)
}
