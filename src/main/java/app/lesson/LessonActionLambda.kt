package app.lesson

import app.composables.LearningSurface
import app.composables.runIfActionEnabled
import app.shop.ui.ShopCharacter
import app.shop.ui.ShopItem
import app.shop.ui.ShopViewModel

/**
 * The shop's taps, by [kind], each a change of the shop surface's body (run only where the surface
 * allows it): 1 buys the item tried on and puts it on; 25 is a tap on the item [target]: one that
 * is owned is put on, or taken off when worn, another is tried on (again: no longer); 26 chooses
 * the character [target], on a slot it has.
 */
class LessonActionLambda(
    private val surface: LearningSurface?,
    private val shop: ShopViewModel,
    private val target: Any?,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() = runIfActionEnabled(surface, "body", "change") {
        when (kind) {
            1 -> shop.attemptPurchase(shop.pendingItem.value, false)
            25 -> {
                val item = target as ShopItem
                if (item.owned) {
                    shop.setPendingItem(null)
                    shop.attemptPurchase(item, false)
                } else {
                    shop.setPendingItem(if (shop.pendingItem.value == item) null else item)
                }
            }
            else -> {
                val character = target as ShopCharacter
                shop.selectedCharacter.value = character.code
                if (shop.selectedSlot.value !in character.slots) shop.selectedSlot.value = character.slots.first()
                shop.setPendingItem(null)
            }
        }
    }
}
