/*
 * Opens the shop's recommendation flow for a character after refreshing state. It returns early if
 * the character is no longer current or a purchase flow is already open. If state has no items, it
 * shows a toast instead, with wording chosen by the "unavailable" flag. Otherwise it picks the
 * reminder's recommended item when unowned and affordable, aligns character and slot with it,
 * marks it pending and turns purchasing on.
 */
package app.shop.ui

import com.dalrenex.talk.core.boolean
import com.dalrenex.talk.core.nullableString

internal suspend fun ShopRecommendLoader(
    viewModel: ShopViewModel,
    characterCode: String
) {
     viewModel.refreshState()
     if (!viewModel.isCurrentUser(characterCode) || viewModel.isPurchasing()) {
         return
     }
     val host = viewModel.session
     val state = viewModel.getState()
     if (state == null || !state.has("items")) {
         host.session.showToast(
             if (viewModel.getState()?.boolean("unavailable") == true) "香蕉商店马上开张，先攒香蕉币吧！" else "香蕉商店没打开，稍后再试"
         )
         return
     }
     // This falls back to "baboon" when the list is empty or lacks the current code.
     if (viewModel.getCharacters().isEmpty() || viewModel.getCharacters().none { c -> c.code == viewModel.getCharacterCode() }) {
         viewModel.selectedCharacter.value = "baboon"
     }
     val recommendedCode = host.session.shopReminder.getState().recommend?.let { recommend ->
         recommend.nullableString("code")
     }
     // The result is null without a recommend code or a matching item. For example, a price of 50
     // against a balance of 40 gives null, so the slot becomes "head".
     val itemNow = recommendedCode?.let { recommended ->
         viewModel.getItems().find { item ->
             item.code == recommended &&
                 !item.owned &&
                 item.price <= viewModel.getCoinBalance()
         }
     }
     // An item that doesn't fit the current character switches to its first listed character,
     // keeping the current one if that list is empty.
     if (itemNow != null && !itemNow.characters.contains(viewModel.getCharacterCode())) {
         viewModel.selectedCharacter.value = itemNow.characters.firstOrNull() ?: viewModel.getCharacterCode()
     }
     // 推荐
     viewModel.selectedSlot.value = itemNow?.slot ?: "head"
     viewModel.setPendingItem(itemNow)
     viewModel.clientOrderKey = null
     viewModel.cancelPending()
     viewModel.purchasing.value = true
     host.session.shopReminder.visit()
     viewModel.notifyChanged()
 }

/** The character chosen in the shop. */
private fun ShopViewModel.getCharacterCode() = characterCode
