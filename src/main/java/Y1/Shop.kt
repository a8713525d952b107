@file:Suppress("ClassName")

// The project's shop lambdas that the first-commit lines name in the obfuscated package Y1.
package Y1

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.map.interaction.ShopComposables

/** ShopApplyButton's restart block. */
class j_2(
    private val label: String,
    private val enabled: Boolean,
    private val compact: Boolean,
    private val onClick: () -> Any?,
    private val modifier: Modifier,
    private val changed: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, force: Int) =
        ShopComposables.ShopApplyButton(N.d_2.a0(changed or 1), composer, onClick, modifier, label, enabled, compact)
}
