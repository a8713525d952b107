@file:Suppress("ClassName")

// The project's shop lambdas that the first-commit lines name in the obfuscated package P1.
package P1

import androidx.compose.runtime.Composer
import app.map.interaction.ShopComposables

/** FillWidthLayout's restart block ([kind] 2). */
class e0_2(private val content: V.b_2, private val changed: Int, private val kind: Int) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, force: Int) {
        ShopComposables.FillWidthLayout(content, composer, N.d_2.a0(changed or 1))
    }
}
