package app.shop.ui

import androidx.compose.runtime.Composer
import app.composables.LearningSurface
import app.composables.composeInline
import com.dalrenex.talk.core.wardrobe.Outfit

// OutfitSheetContent's header and body, under the names it calls them by: the shop's header
// (ShopCloseFooter) and its characters and items (OutfitPanel), each handed on as a lambda that
// calls the class by its own type (a class that implements a composable function type has no invoke
// that the runtime's lambdas can call). Like OutfitPriceCell, each is a plain lowered lambda: the
// remembered composable lambda that holds it runs it in its own group, so new arguments (another
// character) reach the class (a composable lambda there would skip as unchanged and keep the first).

/** The shop's header: its title, the coins and the close button. */
fun OutfitSummaryRow(stringLookup: (String) -> String, containerColor: Long, onClose: () -> Unit, shopState: ShopViewModel): (Composer, Int) -> Unit {
    val header = ShopCloseFooter(stringLookup, containerColor, onClose, shopState)
    return { composer, _ -> composeInline(composer) { header() } }
}

/** The shop's characters, stage, outfit summary and items. */
fun OutfitPreview(
    isCompact: Boolean, isWide: Boolean, drawerState: ShopViewModel, character: ShopCharacter, surface: LearningSurface,
    stringLookup: (String) -> String, narrow: Boolean, status: String, outfit: Outfit, slotLabels: Map<*, *>, pending: ShopItem?,
    icons: Map<*, *>, stageColor: Long,
): (Composer, Int) -> Unit {
    val panel = OutfitPanel(isCompact, isWide, drawerState, character, surface, stringLookup, narrow, status, outfit, slotLabels, pending, icons, stageColor)
    return { composer, _ -> composeInline(composer) { panel() } }
}
