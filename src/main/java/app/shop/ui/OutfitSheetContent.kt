/*
 * Builds the shop sheet in two shapes chosen by kind. Any kind other than 0 makes the outer frame,
 * handing a ShopSheetContent to t.e_2.a. ShopSheetContent creates this class again with kind 0,
 * and that instance computes edge values, opens a column node and fills SheetScaffold with an
 * OutfitSummaryRow header, an OutfitPreview body and an OutfitPriceCell footer. The outfit, item,
 * view model and callbacks travel unchanged through both instances, so a single set of constructor
 * arguments reaches all three sections.
 */
package app.shop.ui

import N.*
import K.*
import t.*
import app.shop.ui.ShopCharacter as BookUiState
import com.dalrenex.talk.core.wardrobe.Outfit
import app.composables.LearningSurface
import surface.SheetScaffold

class OutfitSheetContent(
    @JvmField val compact: Boolean,
    @JvmField val narrow: Boolean,
    @JvmField val wide: Boolean,
    @JvmField val onConfirm: LearningSurface,
    @JvmField val formatLabel: (String) -> String,
    @JvmField val colorArgb: Long,
    @JvmField val onDismiss: () -> Unit,
    @JvmField val saveState: ShopViewModel,
    @JvmField val callbacks: BookUiState,
    @JvmField val ownsOutfit: Boolean,
    @JvmField val wordKey: String,
    @JvmField val outfit: Outfit,
    extras: Map<*, *>,
    @JvmField val item: ShopItem?,
    @JvmField val extraMap: Map<*, *>,
    @JvmField val kind: Int,
) : (N.p_2, Int) -> Unit {
    /**
     * extras is held as Any and cast back to Map<*, *> wherever it is forwarded. The constructor
     * only accepts a Map, so the cast holds.
     */
    @JvmField
    val extras: Any = extras

    override fun invoke(`$composer`: N.p_2, `$changed`: Int) {
        when (kind) {
            0 -> {
                // This uses the same skip test as the price cell: the low two bits equal 2 and B()
                // is true.
                if ((`$changed` and 3) == 2 && `$composer`.B()) {
                    `$composer`.P()
                } else {
                    val fill = androidx.compose.foundation.layout.c_2.c
                    val narrow = this.narrow
                    val compact = this.compact
                    // start and end are 16 unless compact or narrow is set, and then 12. top is 8
                    // when compact or wide, otherwise 12 if narrow, else 16. bottom checks wide
                    // first (20), then compact (8), then 16 when not narrow, else 12. Example:
                    // compact and wide together give top 8 and bottom 20, while narrow alone gives
                    // 12 on all four edges.
                    val start = if (!compact && !narrow) 16f else 12f
                    val end = if (!compact && !narrow) 16f else 12f
                    val wide = this.wide
                    val top = if (!compact && !wide) (if (narrow) 12f else 16f) else 8f
                    val bottom = if (wide) 20f else if (compact) 8f else if (!narrow) 16f else 12f
                    val padded = androidx.compose.foundation.layout.a_2.o(fill, start, top, end, bottom)
                    // Column node holding the header, the body and the price footer
                    val measurePolicy = t.w_2.a(t.m_2.c, Z.b_2.p, `$composer`, 0)
                    val compositeKeyHash = `$composer`.P
                    val localMap = `$composer`.m()
                    val materialized = Z.a_2.d(`$composer`, padded)
                    val factory = y0.j_2.b
                    `$composer`.Z()
                    if (`$composer`.O_3) {
                        `$composer`.l(factory)
                    } else {
                        `$composer`.i0()
                    }
                    N.d_2.W(`$composer`, y0.j_2.f, measurePolicy)
                    N.d_2.W(`$composer`, y0.j_2.e, localMap)
                    val setCompositeKeyHash = y0.j_2.g
                    if (`$composer`.O_3 || `$composer`.K() != compositeKeyHash) {
                        b.b_2.r(compositeKeyHash, `$composer`, compositeKeyHash, setCompositeKeyHash)
                    }
                    N.d_2.W(`$composer`, y0.j_2.d, materialized)
                    val formatLabel = this.formatLabel
                    val colorArgb = this.colorArgb
                    val onDismiss = this.onDismiss
                    val saveState = this.saveState
                    // The header, body and footer are each wrapped by V.g_2.b with its own fixed
                    // key.
                    val header = V.g_2.b(
                        -472001453,
                        OutfitSummaryRow(formatLabel, colorArgb, onDismiss, saveState),
                        `$composer`,
                    )
                    val callbacks = this.callbacks
                    val outfit = this.outfit
                    val extras = this.extras
                    val onConfirm = this.onConfirm
                    val ownsOutfit = this.ownsOutfit
                    val wordKey = this.wordKey
                    val item = this.item
                    val extraMap = this.extraMap
                    // The footer's OutfitPriceCell receives ownsOutfit in its selected slot and
                    // narrow in its useCoins slot. So an owned outfit gets the title-only layout,
                    // and narrow picks between the stacked and row layouts.
                    SheetScaffold(
                        onConfirm,
                        header,
                        V.g_2.b(
                            1629827092,
                            OutfitPreview(
                                compact, narrow, saveState, callbacks, onConfirm, formatLabel, ownsOutfit, wordKey,
                                outfit, extras as Map<*, *>, item, extraMap, colorArgb,
                            ),
                            `$composer`,
                        ),
                        V.g_2.b(
                            -563311659,
                            OutfitPriceCell(item, compact, ownsOutfit, formatLabel, narrow, saveState, onConfirm),
                            `$composer`,
                        ),
                        `$composer`,
                        3504,
                        0,
                    )
                    // p(true) closes the column node opened by Z(), after SheetScaffold has
                    // returned.
                    `$composer`.p(true)
                }
            }
            else -> {
                if ((`$changed` and 3) == 2 && `$composer`.B()) {
                    `$composer`.P()
                } else {
                    // This modifier starts from c_2.c, goes through Z.a_2.b with t.Q_2(3, 5), and
                    // then through a_2.l with 12.
                    val modifier = androidx.compose.foundation.layout.a_2.l(
                        Z.a_2.b(androidx.compose.foundation.layout.c_2.c, t.Q_2(3, 5)),
                        12f,
                    )
                    val alignment = Z.b_2.h
                    // Arguments are positional. ShopSheetContent's first three parameters are
                    // isWide, compact and narrow, so this instance's compact, narrow and wide land
                    // there in that order. ShopSheetContent then passes its compact, narrow and
                    // isWide to the kind-0 instance as compact, narrow and wide.
                    t.e_2.a(
                        modifier,
                        alignment,
                        false,
                        V.g_2.b(
                            -218394885,
                            ShopSheetContent(
                                compact, narrow, wide, onConfirm, formatLabel, colorArgb, onDismiss, saveState,
                                callbacks, ownsOutfit, wordKey, outfit, extras as Map<*, *>, item, extraMap,
                            ),
                            `$composer`,
                        ),
                        `$composer`,
                        3120,
                        4,
                    )
                }
            }
        }
    }
}
