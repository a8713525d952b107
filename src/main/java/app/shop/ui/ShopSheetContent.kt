/*
 * Lays out the shop sheet's outer frame inside a t.v_2 scope whose a() supplies the maximum width.
 * It works out the skip bits from $changed, sizes a modifier tagged "shop-sheet", picks shape and
 * color values, and passes an OutfitSheetContent of kind 0 to K.c2_2.a. Every other constructor
 * value is forwarded unchanged.
 */
package app.shop.ui

import N.*
import K.*
import t.*
import T0.*
import app.shop.ui.ShopCharacter as BookUiState
import com.dalrenex.talk.core.wardrobe.Outfit
import app.composables.LearningSurface

class ShopSheetContent(
    @JvmField val isWide: Boolean,
    @JvmField val compact: Boolean,
    @JvmField val narrow: Boolean,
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
) : (t.v_2, N.p_2, Int) -> Unit {
    @JvmField
    val extras: Any = extras

    override fun invoke(`$this$BoxWithConstraints`: t.v_2, `$composer`: N.p_2, `$changed`: Int) {
        var `$dirty` = `$changed`
        // If the scope bits of $changed are unset, $dirty gains 4 when f(scope) is true and 2
        // otherwise. Example: $changed 16 with f false gives 18, and 18 and 19 is 18, so the body
        // is skipped when B() is true. With f true it becomes 20, giving 16, and the body runs.
        if ((`$changed` and 6) == 0) {
            `$dirty` = `$changed` or (if (`$composer`.f(`$this$BoxWithConstraints`)) 4 else 2)
        }
        if ((`$dirty` and 19) == 18 && `$composer`.B()) {
            `$composer`.P()
        } else {
            val tagged = androidx.compose.ui.platform.a_2.a(Z.n_2.a, "shop-sheet")
            val isWide = this.isWide
            // The value is 640 when isWide and 760 otherwise; isWide holds whatever was passed
            // first to the constructor.
            val sized = androidx.compose.foundation.layout.c_2.f(
                androidx.compose.foundation.layout.c_2.t(tagged, 0.0f, if (isWide) 640f else 760f, 1),
                1.0f,
            )
            val maxWidth = `$this$BoxWithConstraints`.a()
            // Width is the available width, capped at 760
            val modifier = androidx.compose.foundation.layout.c_2.h(
                sized,
                (S2.a_2.b0(T0.e_2(maxWidth), T0.e_2(760f)) as T0.e_2).a,
            )
            // The shape value is 20 when isWide and 16 otherwise. The color is field p of the
            // K.O_2.a value, the same value from which the price cell reads field s.
            val shape = z.e_2.b(if (isWide) 20 else 16)
            val color = (`$composer`.k(K.O_2.a) as K.M_2).p
            K.c2_2.a(
                modifier,
                shape,
                color,
                0L,
                0.0f,
                0.0f,
                null,
                V.g_2.b(
                    1138148864,
                    OutfitSheetContent(
                        compact, narrow, isWide, onConfirm, formatLabel, colorArgb, onDismiss, saveState, callbacks,
                        ownsOutfit, wordKey, outfit, extras as Map<*, *>, item, extraMap, 0,
                    ),
                    `$composer`,
                ),
                `$composer`,
                12582912,
                120,
            )
        }
    }
}
