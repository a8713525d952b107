/*
 * Builds three kinds of composable content behind one function type, chosen by mode. Mode 0 emits
 * a row holding a round colored logo tile and a bold title. Mode 1 keeps a reader synced with its
 * constraints and renders its content with a per-revision tick counter. Any other mode forwards to
 * a card. Each branch first folds the composer's change check for its first argument into the
 * changed flags, and skips the body when nothing changed and the composer allows skipping. Mode 0
 * emits nested layout nodes by hand, using the same start, create-or-reuse, set, end sequence for
 * each.
 */
package app.lesson

import clipping.Clipping
import common.CommonViews
import composition.CompositionKeys
import graphics.Brush
import layers.LayerBlock
import layout.Arrangements
import layout.BoxLayout
import layout.BoxWithConstraintsScope
import layout.RowLayout
import material.ColorScheme
import material.Texts
import model.CardModel
import node.ColumnLayoutSet
import app.book.ui.BookPageUtils
import reader.ConstraintsSync
import reader.ReaderState
import app.book.ui.TickerCoroutine
import runtime.Composer
import runtime.ComposerEmpty
import runtime.TimerState
import runtime.Updater
import shapes.Shapes
import text.Weights
import ui.Alignment
import ui.LayoutModifierFactory
import ui.Modifier
import ui.ModifierCompanion
import units.Units

// Composable content lambdas; [mode] selects which body runs:
// 0 the title row with the round logo tile, 1 the reader content, 2 a card.
internal class HomeScreenLambda private constructor(
    private val mode: Int,
    private val captured: Any?,
    private val darkTheme: Boolean,
    private val colors: Any?,
) : (Any?, Any?, Any?) -> Unit {

    /**
     * The mode is passed straight through. Mode 1 casts captured to ReaderState and colors to a
     * four-argument function. Other non-zero modes cast them to CardModel and a no-argument
     * lambda.
     */
    constructor(captured: Any?, darkTheme: Boolean, colors: Function<*>, mode: Int) :
        this(mode, captured, darkTheme, colors)

    /**
     * Always mode 0: captured is the theme key compared with graphite, and colors is the scheme
     * whose background and primary colors the tile and title use.
     */
    constructor(darkTheme: Boolean, captured: String, colors: ColorScheme) :
        this(0, captured, darkTheme, colors)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?) {
        when (mode) {
            0 -> {
                val modifier = p1 as Modifier
                val composer = p2 as Composer
                var changed = (p3 as Number).toInt()
                // When bits 1–2 (mask 6) carry no change information from the caller, the composer
                // is asked whether the modifier changed, and 4 (changed) or 2 (same) is recorded.
                if ((changed and 6) == 0) {
                    changed = changed or (if (composer.changed(modifier)) 4 else 2)
                }
                // Skipping needs bit 4 set, bit 0 clear and the argument unchanged. For example,
                // p3 = 16 with an unchanged modifier gives 18, and 18 and 0x13 = 18, so the body
                // is skipped if the composer is skipping. A changed modifier gives 20, and 20 and
                // 0x13 = 16, so the body runs.
                if ((changed and 0x13) == 18 && composer.isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    val centerVertical = Alignment.centerVertical
                    // darkTheme picks the row spacing, 20 when set and 12 otherwise; further down
                    // it also picks the tile size, 132 or 112.
                    val rowPolicy = RowLayout.measurePolicy(
                        Arrangements.spaced(if (darkTheme) 20 else 12), centerVertical, composer, 48
                    )
                    val rowHash = composer.compoundKeyHash
                    val rowLocals = composer.currentCompositionLocalMap()
                    val rowModifier = LayoutModifierFactory.materialize(composer, modifier)
                    val factory = ColumnLayoutSet.factory
                    // Starts the outer row node. A node is created only while the composer is
                    // inserting; otherwise the existing one is reused. The node stays open until
                    // the final end(true).
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = ColumnLayoutSet.setMeasurePolicy
                    Updater.set(composer, setMeasurePolicy, rowPolicy)
                    val setLocalMap = ColumnLayoutSet.setLocalMap
                    Updater.set(composer, setLocalMap, rowLocals)
                    val setKeyHash = ColumnLayoutSet.setKeyHash
                    // The key hash is written only on first insertion or when it differs from the
                    // remembered value, so an unchanged hash is not rewritten on recomposition.
                    if (composer.inserting || composer.rememberedValue() != rowHash) {
                        CompositionKeys.update(rowHash, composer, rowHash, setKeyHash)
                    }
                    val setModifier = ColumnLayoutSet.setModifier
                    Updater.set(composer, setModifier, rowModifier)

                    // The graphite theme key is checked first. Otherwise, a background luminance
                    // below 0.5 picks the second color, and anything else picks the third.
                    val isGraphite = captured as String == "graphite"
                    val scheme = colors as ColorScheme
                    val tileColor = Brush.color(
                        if (isGraphite) {
                            4282004512L
                        } else if (Brush.luminance(scheme.background) < 0.5f) {
                            4282004503L
                        } else {
                            4294964428L
                        }
                    )
                    val companion = ModifierCompanion.instance
                    val tileSize = androidx.compose.foundation.layout.c_2.o(companion, if (darkTheme) 132 else 112)
                    // The ColorFill block is remembered in its own replace group. It is rebuilt
                    // only when tileColor changes or the slot is still empty.
                    composer.startReplaceGroup(1222229122)
                    val colorChanged = composer.changedLong(tileColor)
                    var ringBlock = composer.rememberedValue()
                    if (colorChanged || ringBlock === ComposerEmpty.value) {
                        ringBlock = ColorFill(tileColor, 1)
                        composer.updateRememberedValue(ringBlock)
                    }
                    composer.end(false)
                    // tileSize and the remembered block are passed to a_2.a, and the result
                    // becomes the modifier of the tile box below.
                    val ringModifier = androidx.compose.ui.draw.a_2.a(tileSize, ringBlock as (Any?) -> Unit)

                    // Outer tile box, centered content.
                    val tilePolicy = BoxLayout.measurePolicy(Alignment.center, false)
                    val tileHash = composer.compoundKeyHash
                    val tileLocals = composer.currentCompositionLocalMap()
                    val tileModifier = LayoutModifierFactory.materialize(composer, ringModifier)
                    // Second node. It is nested inside the outer row because that node is still
                    // open, and it reuses the same factory and setters.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    Updater.set(composer, setMeasurePolicy, tilePolicy)
                    Updater.set(composer, setLocalMap, tileLocals)
                    if (composer.inserting || composer.rememberedValue() != tileHash) {
                        CompositionKeys.update(tileHash, composer, tileHash, setKeyHash)
                    }
                    Updater.set(composer, setModifier, tileModifier)

                    val fill = androidx.compose.foundation.layout.c_2.c
                    val circle = Shapes.circle
                    // The fill modifier is given tileColor on the circle shape and is then clipped
                    // to that same circle; the inner logo box uses the result.
                    val clipped = Clipping.clip(androidx.compose.foundation.a_2.b(fill, tileColor, circle), circle)
                    composer.startReplaceGroup(1845062694)
                    var layerBlock = composer.rememberedValue()
                    // LayerBlock(18) has no key, so it is created on first composition and reused
                    // on every later pass.
                    if (layerBlock === ComposerEmpty.value) {
                        layerBlock = LayerBlock(18)
                        composer.updateRememberedValue(layerBlock)
                    }
                    composer.end(false)
                    val layered = androidx.compose.ui.graphics.a_2.a(clipped, layerBlock as (Any?) -> Unit)

                    // Inner circular box holding the logo.
                    val logoPolicy = BoxLayout.measurePolicy(Alignment.topStart, false)
                    val logoHash = composer.compoundKeyHash
                    val logoLocals = composer.currentCompositionLocalMap()
                    val logoModifier = LayoutModifierFactory.materialize(composer, layered)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    Updater.set(composer, setMeasurePolicy, logoPolicy)
                    Updater.set(composer, setLocalMap, logoLocals)
                    if (composer.inserting || composer.rememberedValue() != logoHash) {
                        CompositionKeys.update(logoHash, composer, logoHash, setKeyHash)
                    }
                    Updater.set(composer, setModifier, logoModifier)
                    HomeComposables.logo(composer, 0)
                    // The first end(true) closes the logo box and the second closes the tile box.
                    // Control returns to the outer row, so the title row becomes its next child.
                    composer.end(true)
                    composer.end(true)

                    // Title row.
                    val titlePolicy = RowLayout.measurePolicy(Arrangements.centered, centerVertical, composer, 48)
                    val titleHash = composer.compoundKeyHash
                    val titleLocals = composer.currentCompositionLocalMap()
                    // The title row uses the bare companion; the incoming modifier is applied only
                    // to the outer row.
                    val titleModifier = LayoutModifierFactory.materialize(composer, companion)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    Updater.set(composer, setMeasurePolicy, titlePolicy)
                    Updater.set(composer, setLocalMap, titleLocals)
                    if (composer.inserting || composer.rememberedValue() != titleHash) {
                        CompositionKeys.update(titleHash, composer, titleHash, setKeyHash)
                    }
                    Updater.set(composer, setModifier, titleModifier)
                    val font = AppFonts.display
                    val fontSize = Units.sp(26)
                    val lineHeight = Units.sp(39)
                    val weight = Weights.bold
                    // Title in the scheme's primary color at 26 sp with a 39 sp line height and
                    // bold weight.
                    Texts.text(
                        "Parrot Chat", null, scheme.primary, fontSize, null, weight, font, 0L, null, null,
                        lineHeight, 0, false, 0, 0, null, null, composer, 1772550, 6, 129938
                    )
                    // Closes the title row, then the outer row opened at the start of this branch.
                    composer.end(true)
                    composer.end(true)
                }
            }

            1 -> {
                val scope = p1 as BoxWithConstraintsScope
                val composer = p2 as Composer
                var changed = (p3 as Number).toInt()
                if ((changed and 6) == 0) {
                    changed = changed or (if (composer.changed(scope)) 4 else 2)
                }
                if ((changed and 0x13) == 18 && composer.isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    // The ConstraintsSync is rebuilt when the scope was reported changed ((changed
                    // and 0xe) == 4), when readerState is a different instance, or when darkTheme
                    // changed. The non-short-circuit or runs all three checks on every pass.
                    composer.startReplaceGroup(-1269122404)
                    val readerState = captured as ReaderState
                    val invalid = ((changed and 0xe) == 4) or
                        composer.changedInstance(readerState) or
                        composer.changedBoolean(darkTheme)
                    var sync = composer.rememberedValue()
                    if (invalid || sync === ComposerEmpty.value) {
                        sync = ConstraintsSync(0, readerState, scope, darkTheme)
                        composer.updateRememberedValue(sync)
                    }
                    composer.end(false)
                    // The sync is registered as a side effect before content is inspected, so it
                    // runs even while content is null.
                    Updater.sideEffect(sync as () -> Unit, composer)
                    val content = readerState.content.value
                    // With no content yet, only the sync effect is set up and nothing is rendered.
                    if (content != null) {
                        composer.startReplaceGroup(-1269116483)
                        val revision = content.revision
                        val revisionChanged = composer.changedLong(revision)
                        var elapsed = composer.rememberedValue()
                        // A fresh state starting at 0 is created whenever revision changes, so the
                        // count restarts for each revision. For example, moving from revision 7 to
                        // 8 replaces the old state, and 0 ticks are shown.
                        if (revisionChanged || elapsed === ComposerEmpty.value) {
                            elapsed = Updater.longStateOf(0L)
                            composer.updateRememberedValue(elapsed)
                        }
                        val timer = elapsed as TimerState
                        composer.end(false)
                        composer.startReplaceGroup(-1269113384)
                        val timerChanged = composer.changed(timer)
                        var tick = composer.rememberedValue()
                        // The ticker is rebuilt whenever the timer is a new state object, which
                        // happens after each revision change.
                        if (timerChanged || tick === ComposerEmpty.value) {
                            tick = TickerCoroutine(timer, null)
                            composer.updateRememberedValue(tick)
                        }
                        composer.end(false)
                        // The effect is keyed on revision, so a new revision relaunches the ticker
                        // against the fresh state.
                        Updater.launchedEffect(composer, tick as Function2<Any?, Any?, Any?>, revision)
                        // The current count is read during composition and passed to render along
                        // with darkTheme and the colors lambda.
                        val ticks = timer.longValue()
                        BookPageUtils.render(
                            content,
                            ticks,
                            darkTheme,
                            androidx.compose.foundation.layout.c_2.c,
                            colors as Function4<Any?, Any?, Any?, Any?, Unit>,
                            composer,
                            3072
                        )
                    }
                }
            }

            else -> {
                val modifier = p1 as Modifier
                val composer = p2 as Composer
                var changed = (p3 as Number).toInt()
                if ((changed and 6) == 0) {
                    changed = changed or (if (composer.changed(modifier)) 4 else 2)
                }
                if ((changed and 0x13) == 18 && composer.isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    // Moves changed's bits 1–3 (mask 0xe) up to bits 10–12 for card. For example,
                    // changed = 20 gives 20 shl 9 = 10240, and 10240 and 0x1c00 = 2048.
                    val changedBits = (changed shl 9) and 0x1c00
                    CommonViews.card(captured as CardModel, darkTheme, colors as () -> Unit, modifier, composer, changedBits)
                }
            }
        }
    }
}
