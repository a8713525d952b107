/*
 * Builds the purchase footer for one shop item as a composable lambda. A null or owned item
 * produces nothing. Otherwise the item's name and description go through formatLabel and are
 * handed, with sizes and line heights, to K.f2_2.b in one of three layouts. An optional usage hint
 * follows, and then PrimaryButton. compact and selected choose the layout, and useCoins splits the
 * full layout further. The button's label and enabled flag come from comparing the ShopViewModel's
 * pending state and coin balance with the item price, and its click handler is a
 * LessonActionLambda kept across passes through the composer.
 */
package app.shop.ui

import N.*
import K.*
import M0.*
import t.*
import app.lesson.LessonActionLambda
import app.map.interaction.ShopComposables.Companion.ShopApplyButton as PrimaryButton
import app.composables.LearningSurface

/**
 * The fields are read into locals on each invoke. selected is only consulted when compact is
 * false, and useCoins only when both are false, because of the short-circuiting && at the layout
 * choice.
 */
class OutfitPriceCell(
    @JvmField val item: ShopItem?,
    @JvmField val compact: Boolean,
    @JvmField val selected: Boolean,
    @JvmField val formatLabel: (String) -> String,
    @JvmField val useCoins: Boolean,
    @JvmField val saveState: ShopViewModel,
    @JvmField val onSave: LearningSurface,
) : (N.p_2, Int) -> Unit {
    override fun invoke(`$composer`: N.p_2, `$changed`: Int) {
        // The body is skipped only when the low two bits of $changed equal 2 and $composer.B()
        // returns true; in that case P() is the only call made.
        if ((`$changed` and 3) == 2 && `$composer`.B()) {
            `$composer`.P()
        } else {
            val item = this.item
            // A null item, or one whose owned flag is set, emits nothing at all, not even the
            // button, so this footer slot stays empty for items already bought.
            if (item != null && !item.owned) {
                val modifier = Z.n_2.a
                val compact = this.compact
                // The second and fourth values of the modifier built from Z.n_2.a are 4 in compact
                // mode and 12 otherwise.
                K.t0_2.c(
                    0.0f, 0, 6, 0L, `$composer`,
                    androidx.compose.foundation.layout.a_2.p(
                        modifier, 0.0f, if (compact) 4f else 12f, 0.0f, if (compact) 4f else 12f, 5,
                    ),
                )
                val code = item.name
                val selected = this.selected
                val formatLabel = this.formatLabel
                // enabled is set to true on every layout path and is only turned off later by the
                // saving and coin checks, so the layout choice never decides whether the button
                // can be pressed.
                var enabled: Boolean
                // There are three layouts. Compact or selected gives the title alone. Full width
                // with useCoins gives title and subtitle one after the other without a node of
                // their own. Full width without useCoins puts them in a row node. Example:
                // compact=false, selected=false, useCoins=false takes the row path.
                if (!compact && !selected) {
                    val useCoins = this.useCoins
                    val desc = item.desc
                    if (useCoins) {
                        // Each layout path opens with V and its own key and closes with p(false)
                        // before control rejoins, so the three paths never share a key.
                        `$composer`.V(975821131)
                        val title = formatLabel(code)
                        val titleSize = a.a_2.e0(16)
                        val titleLineHeight = a.a_2.e0(24)
                        K.f2_2.b(
                            title, null, 0L, titleSize, null, M0.t_2.k, null, 0L, null, null, titleLineHeight,
                            0, false, 0, 0, null, null, `$composer`, 199680, 6, 130006,
                        )
                        // The subtitle differs from the title in size (14 against 16), line height
                        // (21 against 24) and weight (M0.t_2.j against M0.t_2.k), and it takes a
                        // color read from field s of the K.O_2.a value.
                        val subtitle = formatLabel(desc)
                        val subtitleSize = a.a_2.e0(14)
                        val subtitleLineHeight = a.a_2.e0(21)
                        val subtitleWeight = M0.t_2.j
                        K.f2_2.b(
                            subtitle, null, (`$composer`.k(K.O_2.a) as K.M_2).s, subtitleSize, null, subtitleWeight,
                            null, 0L, null, null, subtitleLineHeight, 0, false, 0, 0, null, null, `$composer`,
                            199680, 6, 130002,
                        )
                        `$composer`.p(false)
                        enabled = true
                    } else {
                        `$composer`.V(-2046723324)
                        // Row node: the title takes the remaining width, the description follows it
                        val measurePolicy = t.p0_2.b(t.m_2.g(8f), Z.b_2.o, `$composer`, 54)
                        val compositeKeyHash = `$composer`.P
                        val localMap = `$composer`.m()
                        val materialized = Z.a_2.d(`$composer`, modifier)
                        val factory = y0.j_2.b
                        // Node setup runs in this order: Z(), then l(factory) when O_3 is true or
                        // i0() otherwise, then the measure policy, the local map and the
                        // materialized modifier written through N.d_2.W. The key hash is set
                        // between them only when O_3 is true or K() no longer matches it.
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
                        val rowScope = t.t0_2.a_3
                        val title = formatLabel(code)
                        val titleModifier = rowScope.b(modifier, 1.0f, true)
                        val titleSize = a.a_2.e0(16)
                        val titleLineHeight = a.a_2.e0(24)
                        K.f2_2.b(
                            title, titleModifier, 0L, titleSize, null, M0.t_2.k, null, 0L, null, null,
                            titleLineHeight, 0, false, 0, 0, null, null, `$composer`, 199680, 6, 130004,
                        )
                        val subtitle = formatLabel(desc)
                        val subtitleSize = a.a_2.e0(14)
                        val subtitleLineHeight = a.a_2.e0(21)
                        val subtitleWeight = M0.t_2.j
                        K.f2_2.b(
                            subtitle, null, (`$composer`.k(K.O_2.a) as K.M_2).s, subtitleSize, null, subtitleWeight,
                            null, 0L, null, null, subtitleLineHeight, 0, false, 0, 0, null, null, `$composer`,
                            199680, 6, 130002,
                        )
                        // p(true) closes the node opened by Z(), and p(false) then closes the V
                        // group; the reverse order would close them out of nesting.
                        `$composer`.p(true)
                        `$composer`.p(false)
                        enabled = true
                    }
                } else {
                    `$composer`.V(975682871)
                    val title = formatLabel(code)
                    val titleSize = a.a_2.e0(16)
                    val titleLineHeight = a.a_2.e0(24)
                    val titleWeight = M0.t_2.k
                    enabled = true
                    K.f2_2.b(
                        title, null, 0L, titleSize, null, titleWeight, null, 0L, null, null, titleLineHeight,
                        0, false, 0, 0, null, null, `$composer`, 199680, 6, 130006,
                    )
                    `$composer`.p(false)
                }
                // This group is opened before the if and closed by p(false) after it, so it exists
                // even when no hint is shown.
                `$composer`.V(-2046711563)
                if (!compact && !selected) {
                    // The hint depends only on the slot string. "hand" gets a text reserved for
                    // one character, "clothes" and "costume" share a two-character text, and any
                    // other slot, including an empty one, gets the all-three-characters text. Each
                    // is followed by the note that the item is owned permanently and changing
                    // outfits is free.
                    val slot = item.slot
                    val hint = formatLabel(
                        (
                            if (slot == "hand") {
                                "狒狒专属"
                            } else if (listOf("clothes", "costume").contains(slot)) {
                                "Tina / Michael 通用"
                            } else {
                                "三个角色通用"
                            }
                        ) + " · 永久拥有，换装免费",
                    )
                    val hintSize = a.a_2.e0(14)
                    val hintLineHeight = a.a_2.e0(21)
                    val hintWeight = M0.t_2.j
                    val hintColor = (`$composer`.k(K.O_2.a) as K.M_2).s
                    K.f2_2.b(
                        hint, androidx.compose.foundation.layout.a_2.p(modifier, 0.0f, 4f, 0.0f, 8f, 5), hintColor,
                        hintSize, null, hintWeight, null, 0L, null, null, hintLineHeight, 0, false, 0, 0, null, null,
                        `$composer`, 199728, 6, 130000,
                    )
                }
                `$composer`.p(false)
                val saveState = this.saveState
                val saving = saveState.saving
                val price = item.price
                // Saving is checked first, then a shortfall, then the price label. Example: price
                // 120, coins 75, not saving gives the shortfall text with 45. Coins of 120 or more
                // give the escaped prefix, 120 and the redeem-and-wear text.
                val buttonLabel = formatLabel(
                    if (saving) {
                        "正在保存…"
                    } else if (saveState.coins < price) {
                        "还差 " + (price - saveState.coins) + " 个香蕉币"
                    } else {
                        "\uD83C\uDF4C " + price + " · 兑换并穿上"
                    },
                )
                // The button is disabled in exactly the two cases where the label shows saving or
                // a shortfall. Coins equal to the price keep it enabled, because the test is a
                // strict less-than.
                if (saveState.saving || saveState.coins < price) {
                    enabled = false
                }
                `$composer`.V(-2046693950)
                val onSave = this.onSave
                // or does not short-circuit, so h runs for both onSave and saveState on every
                // pass. A new LessonActionLambda is built and stored through f0 only when either h
                // call is true or K() returns N.l_2.a; otherwise the stored object is reused as
                // onClick.
                val invalid = `$composer`.h(onSave) or `$composer`.h(saveState)
                var remembered = `$composer`.K()
                if (invalid || remembered === N.l_2.a) {
                    remembered = LessonActionLambda(onSave, saveState, null, 1)
                    `$composer`.f0(remembered)
                }
                @Suppress("UNCHECKED_CAST")
                val onClick = remembered as () -> Unit
                `$composer`.p(false)
                // The button modifier starts from c_2.f(modifier, 1.0f). Its second value is 4 in
                // compact mode and 8 otherwise, and compact is also passed as the last argument.
                PrimaryButton(
                    0,
                    `$composer`,
                    onClick,
                    androidx.compose.foundation.layout.a_2.p(
                        androidx.compose.foundation.layout.c_2.f(modifier, 1.0f),
                        0.0f,
                        if (compact) 4f else 8f,
                        0.0f,
                        0.0f,
                        13,
                    ),
                    buttonLabel,
                    enabled,
                    this.compact,
                )
            }
        }
    }
}

// The price cell's names for the shop's state: saving while a purchase is on its way, and the coins.
private val ShopViewModel.saving get() = isPending()
private val ShopViewModel.coins get() = getCoinBalance()
