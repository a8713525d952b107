@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class)

package app.lesson

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.RowMeasurePolicy
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.Updater
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.book.ui.BookPageUtils
import app.book.ui.BookQuizController as ReaderState
import app.book.ui.TickerCoroutine
import app.composables.composeInline
import common.CommonViews
import layers.LayerBlock
import model.CardModel
import reader.ConstraintsSync
import kotlinx.coroutines.CoroutineScope

// Composable content lambdas; [mode] selects which body runs:
// 0 the title row with the round logo tile, 1 the reader content, 2 a card.
internal class HomeScreenLambda private constructor(
    private val mode: Int,
    private val captured: Any?,
    private val darkTheme: Boolean,
    private val colors: Any?,
) : (Any?, Any?, Any?) -> Unit {

    constructor(captured: Any?, darkTheme: Boolean, colors: Function<*>, mode: Int) :
        this(mode, captured, darkTheme, colors)

    constructor(darkTheme: Boolean, captured: String, colors: ColorScheme) :
        this(0, captured, darkTheme, colors)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?) {
        when (mode) {
            0 -> {
                // Mode 0 body. It builds an outer row that holds the round logo tile and the title
                // row.
                val modifier = p1 as Modifier
                val composer = p2 as Composer
                var changed = (p3 as Number).toInt()
                // The masked bits hold this parameter's state: 4 means changed, 2 means unchanged.
                // When they are still unset, the composer decides.
                if ((changed and 6) == 0) {
                    changed = changed or (if (composer.changed(modifier)) 4 else 2)
                }
                // Skips only when the mask reads exactly 18 (state bits say unchanged) and the
                // composer allows skipping. Otherwise the whole body is emitted again.
                if ((changed and 0x13) == 18 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val centerVertical = Alignment.CenterVertically
                    // Items are spaced 20 apart in the dark theme and 12 otherwise.
                    val rowPolicy = RowMeasurePolicy(
                        Arrangement.spacedBy((if (darkTheme) 20 else 12).dp), centerVertical
                    )
                    val rowHash = composer.compoundKeyHash
                    val rowLocals = composer.currentCompositionLocalMap
                    val rowModifier = composer.materialize(modifier)
                    val factory = ComposeUiNode.Constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
                    Updater<ComposeUiNode>(composer).set(rowPolicy, setMeasurePolicy)
                    val setLocalMap = ComposeUiNode.SetResolvedCompositionLocals
                    Updater<ComposeUiNode>(composer).set(rowLocals, setLocalMap)
                    val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                    // The key hash is written only on insert or when the hash stored earlier
                    // differs. This avoids rewriting it on every recomposition.
                    if (composer.inserting || composer.rememberedValue() != rowHash) {
                        composer.updateRememberedValue(rowHash); composer.apply(rowHash, setKeyHash)
                    }
                    val setModifier = ComposeUiNode.SetModifier
                    Updater<ComposeUiNode>(composer).set(rowModifier, setModifier)

                    // The cast fails if the captured value is not a String. Only the
                    // three-argument constructor guarantees a String.
                    val isGraphite = captured as String == "graphite"
                    val scheme = colors as ColorScheme
                    // The graphite theme wins first. After that, a background with luminance under
                    // 0.5 picks the dark tile color, and anything else picks the light one.
                    val tileColor = Color(
                        if (isGraphite) {
                            4282004512L
                        } else if (scheme.background.luminance() < 0.5f) {
                            4282004503L
                        } else {
                            4294964428L
                        }
                    )
                    val companion = Modifier
                    // The tile side is 132 in the dark theme and 112 otherwise.
                    val tileSize = companion.size((if (darkTheme) 132 else 112).dp)
                    composer.startReplaceGroup(1222229122)
                    // The ring draw block is remembered and rebuilt only when the tile color
                    // changes, so an unchanged color reuses the same block.
                    val colorChanged = composer.changed(tileColor)
                    var ringBlock = composer.rememberedValue()
                    if (colorChanged || ringBlock === Composer.Empty) {
                        ringBlock = ColorFill(tileColor, 1)
                        composer.updateRememberedValue(ringBlock)
                    }
                    composer.endReplaceGroup()
                    val ringModifier = tileSize.drawBehind(ringBlock as DrawScope.() -> Unit)

                    // Outer tile box, centered content.
                    val tilePolicy = maybeCachedBoxMeasurePolicy(Alignment.Center, false)
                    val tileHash = composer.compoundKeyHash
                    val tileLocals = composer.currentCompositionLocalMap
                    val tileModifier = composer.materialize(ringModifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    Updater<ComposeUiNode>(composer).set(tilePolicy, setMeasurePolicy)
                    Updater<ComposeUiNode>(composer).set(tileLocals, setLocalMap)
                    if (composer.inserting || composer.rememberedValue() != tileHash) {
                        composer.updateRememberedValue(tileHash); composer.apply(tileHash, setKeyHash)
                    }
                    Updater<ComposeUiNode>(composer).set(tileModifier, setModifier)

                    val fill = Modifier.fillMaxSize()
                    val circle = CircleShape
                    // The background is filled with the tile color in a circle and then clipped to
                    // the same circle, so content cannot draw past the round edge.
                    val clipped = fill.background(tileColor, circle).clip(circle)
                    composer.startReplaceGroup(1845062694)
                    // This block has no key, so it is created once and kept for the life of this
                    // group.
                    var layerBlock = composer.rememberedValue()
                    if (layerBlock === Composer.Empty) {
                        layerBlock = LayerBlock(18)
                        composer.updateRememberedValue(layerBlock)
                    }
                    composer.endReplaceGroup()
                    val layered = clipped.graphicsLayer(layerBlock as GraphicsLayerScope.() -> Unit)

                    // Inner circular box holding the logo.
                    val logoPolicy = maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
                    val logoHash = composer.compoundKeyHash
                    val logoLocals = composer.currentCompositionLocalMap
                    val logoModifier = composer.materialize(layered)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    Updater<ComposeUiNode>(composer).set(logoPolicy, setMeasurePolicy)
                    Updater<ComposeUiNode>(composer).set(logoLocals, setLocalMap)
                    if (composer.inserting || composer.rememberedValue() != logoHash) {
                        composer.updateRememberedValue(logoHash); composer.apply(logoHash, setKeyHash)
                    }
                    Updater<ComposeUiNode>(composer).set(logoModifier, setModifier)
                    composeInline(composer) { HomeComposables.logo() }
                    // These close the logo box and then the tile box. Each end(true) pairs with
                    // one startReusableNode above, innermost first.
                    composer.endNode()
                    composer.endNode()

                    // Title row.
                    val titlePolicy = RowMeasurePolicy(Arrangement.Center, centerVertical)
                    val titleHash = composer.compoundKeyHash
                    val titleLocals = composer.currentCompositionLocalMap
                    val titleModifier = composer.materialize(companion)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    Updater<ComposeUiNode>(composer).set(titlePolicy, setMeasurePolicy)
                    Updater<ComposeUiNode>(composer).set(titleLocals, setLocalMap)
                    if (composer.inserting || composer.rememberedValue() != titleHash) {
                        composer.updateRememberedValue(titleHash); composer.apply(titleHash, setKeyHash)
                    }
                    Updater<ComposeUiNode>(composer).set(titleModifier, setModifier)
                    val font = AppFonts.display
                    val fontSize = 26.sp
                    val lineHeight = 39.sp
                    val weight = FontWeight.Bold
                    composeInline(composer) { Text(
                        "Parrot Chat", color = scheme.primary, fontSize = fontSize, fontWeight = weight, fontFamily = font,
                        lineHeight = lineHeight,
                    ) }
                    // These close the title row and then the outer row opened at the top of this
                    // branch.
                    composer.endNode()
                    composer.endNode()
                }
            }

            // Mode 1 body. It lays out reader content inside a constraints scope.
            1 -> {
                val scope = p1 as BoxWithConstraintsScope
                val composer = p2 as Composer
                var changed = (p3 as Number).toInt()
                if ((changed and 6) == 0) {
                    changed = changed or (if (composer.changed(scope)) 4 else 2)
                }
                if ((changed and 0x13) == 18 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    composer.startReplaceGroup(-1269122404)
                    val readerState = captured as ReaderState
                    // The sync block is rebuilt when the scope itself changed (state bits 4), the
                    // reader state instance changed, or the theme flag changed.
                    val invalid = ((changed and 0xe) == 4) or
                        composer.changedInstance(readerState) or
                        composer.changed(darkTheme)
                    var sync = composer.rememberedValue()
                    if (invalid || sync === Composer.Empty) {
                        sync = ConstraintsSync(0, readerState, scope, darkTheme)
                        composer.updateRememberedValue(sync)
                    }
                    composer.endReplaceGroup()
                    // The sync block runs as a side effect after each composition that applies.
                    composeInline(composer) { SideEffect(sync as () -> Unit) }
                    val content = readerState.content.value
                    // Nothing is drawn until the reader state holds content.
                    if (content != null) {
                        composer.startReplaceGroup(-1269116483)
                        val revision = content.revision
                        val revisionChanged = composer.changed(revision)
                        var elapsed = composer.rememberedValue()
                        // Each new content revision starts a fresh timer at 0, so elapsed ticks
                        // never carry over between revisions.
                        if (revisionChanged || elapsed === Composer.Empty) {
                            elapsed = mutableLongStateOf(0L)
                            composer.updateRememberedValue(elapsed)
                        }
                        val timer = elapsed as MutableLongState
                        composer.endReplaceGroup()
                        composer.startReplaceGroup(-1269113384)
                        val timerChanged = composer.changed(timer)
                        var tick = composer.rememberedValue()
                        // The ticker is recreated only for a new timer instance.
                        if (timerChanged || tick === Composer.Empty) {
                            tick = TickerCoroutine(timer)
                            composer.updateRememberedValue(tick)
                        }
                        composer.endReplaceGroup()
                        // Keyed on the revision, so the ticker effect restarts once per revision.
                        composeInline(composer) { LaunchedEffect(revision, tick as suspend CoroutineScope.() -> Unit) }
                        val ticks = timer.longValue
                        composeInline(composer) { BookPageUtils.drawBookBurstCard(
                            content,
                            ticks,
                            darkTheme,
                            Modifier.fillMaxSize(),
                            colors as @Composable BoxScope.() -> Unit,
                        ) }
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
                if ((changed and 0x13) == 18 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Moves this lambda's state bits 1–3 into bits 10–12, the slot of the fourth
                    // argument. For example, 4 shl 9 gives 0x800, which means the modifier
                    // changed.
                    val changedBits = (changed shl 9) and 0x1c00
                    composeInline(composer) { CommonViews.card(captured as CardModel, darkTheme, colors as () -> Unit, modifier) }
                }
            }
        }
    }
}
