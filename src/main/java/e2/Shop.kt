@file:Suppress("ClassName")

// The project's shop lambdas that the first-commit lines name in the obfuscated package e2.
package e2

import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.GraphicsLayerScope

/**
 * The layer of the baboon in the shop ([kind] 8): drawn offscreen, so that the blend modes of its
 * masks act on the baboon alone and not on the stage behind it.
 */
class e_2(private val kind: Int) : (GraphicsLayerScope) -> Unit {
    override fun invoke(scope: GraphicsLayerScope) {
        scope.compositingStrategy = CompositingStrategy.Offscreen
    }
}
