@file:Suppress("ClassName")

// The project's shop lambdas that the first-commit lines name in the obfuscated package N1.
package N1

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.key
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.disabled
import androidx.compose.ui.semantics.role
import androidx.compose.ui.unit.dp
import app.composables.composeInline
import app.map.interaction.ShopComposables
import app.shop.ui.ShopCharacter
import app.shop.ui.ShopViewModel

/** A shop item cell's semantics (SemanticsSetter2); [text] is null only without an item. */
fun f7(item: app.shop.ui.ShopItem?, selected: Boolean, text: String?, shop: ShopViewModel) =
    app.lesson.SemanticsSetter2(item, selected, text.orEmpty(), shop)
typealias w_2 = app.lesson.LessonActionLambda

// The shop's font family.
object c5 {
    @JvmStatic val a_3 get() = app.ui.TextStyles.fontFamily
}

/** The dashed outline, in [color], of the shop's "more soon" cell ([kind] 9). */
class J5(private val color: Long, private val kind: Int) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) = with(scope) {
        drawRoundRect(
            Color(color.toULong()),
            cornerRadius = CornerRadius(14.dp.toPx()),
            style = Stroke(2.dp.toPx(), pathEffect = PathEffect.dashPathEffect(floatArrayOf(6.dp.toPx(), 6.dp.toPx()))),
        )
    }
}

/** The shop's apply button is a button, disabled while not [enabled] ([kind] 6). */
class M5(private val kind: Int, private val enabled: Boolean) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.role = Role.Button
        if (!enabled) receiver.disabled()
    }
}

/** The label of the shop's reset button ([kind] 1), in the UI language. */
class Q6(private val kind: Int, private val translate: (Any?) -> Any?) : (RowScope, Composer, Int) -> Unit {
    override fun invoke(scope: RowScope, composer: Composer, changed: Int) = composeInline(composer) {
        Text(translate("恢复默认外观") as String)
    }
}

/** The chips of [character]'s slots: the chosen one is selected, a tap chooses another; none while [feature] is busy. */
class c4(
    private val character: ShopCharacter,
    private val feature: ShopViewModel,
    private val translate: (Any?) -> Any?,
    private val slotLabels: Map<String, String>,
    private val compact: Boolean,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) = composeInline(composer) {
        for (slot in character.slots) key(slot) {
            ShopComposables.ShopCategoryChip(
                translate(slotLabels[slot] ?: slot) as String, feature.selectedSlot.value == slot, !feature.isBusy(), compact,
                { feature.selectedSlot.value = slot }, currentComposer, 0,
            )
        }
    }
}
