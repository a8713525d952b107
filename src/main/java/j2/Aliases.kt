@file:Suppress("ClassName")

// The obfuscated package j2 names the project's shop classes (not a library): the types of the
// first-commit lines go to the project's classes, and the obfuscated member names they use to the
// members those classes have.
package j2

import app.composables.LearningSurface
import app.shop.ui.OutfitSheetContent
import com.dalrenex.talk.core.wardrobe.Outfit
import app.shop.ui.ShopCharacter
import app.shop.ui.ShopItem
import app.shop.ui.ShopViewModel

typealias g_2 = ShopViewModel
typealias a_2 = ShopCharacter
typealias h_2 = ShopItem

// OutfitSheetContent, with the types ShopScreen holds its arguments in
@Suppress("UNCHECKED_CAST")
fun r(
    compact: Boolean, narrow: Boolean, wide: Boolean, onConfirm: LearningSurface?, formatLabel: (Any?) -> Any?, colorArgb: Long,
    onDismiss: () -> Any?, saveState: ShopViewModel, callbacks: ShopCharacter, ownsOutfit: Boolean, wordKey: String, outfit: Outfit,
    extras: Map<*, *>, item: ShopItem?, extraMap: Map<*, *>, kind: Int,
) = OutfitSheetContent(
    compact, narrow, wide, onConfirm!!, formatLabel as (String) -> String, colorArgb, onDismiss as () -> Unit, saveState, callbacks,
    ownsOutfit, wordKey, outfit, extras, item, extraMap, kind,
)
internal typealias j_2 = app.shop.ui.ItemSemanticsBlock

// The slot chips' flow row.
object n_2 {
    @JvmField val a = app.shop.ui.FlowRowMeasurePolicy
}

// ShopViewModel: c = the change counter, c() = the items of the chosen character and slot,
// f(who) = who's outfit, g() = busy, h = the chosen slot, h() = the chosen character, i = the item
// tried on, i() = the characters, j = the mood, k() = open, m() = all items.
val ShopViewModel.c get() = counter
fun ShopViewModel.c() = getVisibleItems()
fun ShopViewModel.f(who: String) = getOutfit(who)
fun ShopViewModel.g() = isBusy()
val ShopViewModel.h get() = selectedSlot
fun ShopViewModel.h() = characterCode
val ShopViewModel.i get() = pendingItem
fun ShopViewModel.i() = getCharacters()
val ShopViewModel.j get() = status
fun ShopViewModel.k() = isPurchasing()
fun ShopViewModel.m() = getItems()

// ShopCharacter: a = code, b = name.
val ShopCharacter.a get() = code
val ShopCharacter.b get() = name

// ShopItem: a = code, b_3 = name, c = slot, d = price, e = owned.
val ShopItem.a get() = code
val ShopItem.b_3 get() = name
val ShopItem.c get() = slot
val ShopItem.d get() = price
val ShopItem.e get() = owned

