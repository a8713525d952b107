@file:Suppress("ClassName")

// The project's shop lambdas that the first-commit lines name in the obfuscated package j2.
package j2

import androidx.compose.runtime.Composer
import app.composables.LearningSurface
import app.map.interaction.ShopComposables
import app.shop.ui.ShopViewModel

/** ShopScreen's restart block: composes it again with the same arguments ([kind]: the path that ended it). */
class i_2(
    private val feature: ShopViewModel,
    private val translate: (Any?) -> Any?,
    private val changed: Int,
    private val kind: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, force: Int) =
        ShopComposables.ShopScreen(feature, translate, composer, N.d_2.a0(changed or 1))
}

/** ShopCategoryChip's restart block. */
class k_2(
    private val label: String,
    private val selected: Boolean,
    private val enabled: Boolean,
    private val compact: Boolean,
    private val onClick: () -> Any?,
    private val changed: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, force: Int) =
        ShopComposables.ShopCategoryChip(label, selected, enabled, compact, onClick, composer, N.d_2.a0(changed or 1))
}

/** The shop's close: the item tried on is let go and the shop closes. */
class l_2(private val surface: LearningSurface?, private val feature: ShopViewModel, private val kind: Int) : () -> Unit {
    override fun invoke() {
        feature.clearPending()
        feature.dismiss()
    }
}

/**
 * The shop's bound references to a ShopViewModel method, by [kind] (ShopActionRef's kind 0, whose
 * other kinds are other screens'): 0 is "reset", the chosen character's outfit back to its default.
 */
class t_2(arity: Int, receiver: Any?, owner: Class<*>, name: String, signature: String, flags: Int, private val kind: Int) :
    kotlin.jvm.internal.FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), () -> Any? {
    override fun invoke(): Any? = (boundReceiver as ShopViewModel).attemptPurchase(null, true)
}
