@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class)

package app.lesson

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.ColumnMeasurePolicy
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.LocalColorScheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import app.composables.composeInline
import app.composables.findScreenState
import app.composables.renderScreenLayout
import app.map.interaction.rememberOutfitState
import app.map.interaction.withBackground
import app.map.interaction.withFocusScroll
import com.dalrenex.talk.core.grammar.FormulaRow

/**
 * Composable lambda bodies sharing one class; [kind] selects the body:
 * 0 = boot screen column, 1 = mood avatar, 2 = formula row chips, else = progress track.
 */
class FormulaLambda(
    val content: Any?,
    val color: Long,
    val kind: Int,
) : (Any?, Any?, Any?) -> Any? {

    /**
     * Same fields with color passed first. Both constructors build an identical object.
     */
    constructor(color: Long, content: Any?, kind: Int) : this(content, color, kind)

    @Suppress("CyclomaticComplexMethod")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (kind) {
            0 -> {
                val scope = p1 as BoxWithConstraintsScope
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                // If bits 1-2 of changed are clear, set 4 when composer.f(scope) is true, else 2.
                // The body is skipped only when the masked bits equal 18 (bits 1 and 4 set, bit 0
                // clear) and composer.B() is true.
                val dirty = if ((changed and 6) == 0) changed or (if (composer.changed(scope)) 4 else 2) else changed
                if ((dirty and 0x13) == 18 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val modifier = (
                        (
                            withFocusScroll(
                                Modifier.fillMaxSize(),
                                rememberOutfitState(composer),
                            )
                        ).heightIn(
                            min = scope.maxHeight,
                        )
                    ).padding(
                        20.dp, 32.dp,
                    )
                    val alignment = Alignment.CenterHorizontally
                    val measurePolicy = ColumnMeasurePolicy(Arrangement.Center, alignment)
                    val keyHash = composer.compoundKeyHash
                    val localMap = composer.currentCompositionLocalMap
                    val materialized = composer.materialize(modifier)
                    val factory = ComposeUiNode.Constructor
                    // Emit the layout node, creating it only while inserting.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    Updater<ComposeUiNode>(composer).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater<ComposeUiNode>(composer).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
                    val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                    // The key hash is written when inserting, or when composer.K() differs from
                    // it. An unchanged value is not written again.
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        composer.updateRememberedValue(keyHash)
                        composer.apply(keyHash, setKeyHash)
                    }
                    Updater<ComposeUiNode>(composer).set(materialized, ComposeUiNode.SetModifier)
                    composeInline(composer) { renderScreenLayout(
                        findScreenState("boot"),
                        composableLambdaInstance(-2007881304, true, TalkTitleContent(color)) as @Composable () -> Unit,
                        composableLambdaInstance(-1757780025, true, FaintInkTextLambda(content as String, color)) as @Composable () -> Unit,
                    ) }
                    // Closes the node begun by composer.Z() above. It must run after every child
                    // is emitted.
                    composer.endNode()
                }
            }
            1 -> {
                val modifier = p1 as Modifier
                val composer = p2 as Composer
                var changed = (p3 as Number).toInt()
                if ((changed and 6) == 0) {
                    changed = changed or (if (composer.changed(modifier)) 4 else 2)
                }
                // Worked example for the call below: changed = 6 gives 6 shl 3 = 48, and 48 and
                // 0x70 = 48. Bits above 6 are dropped.
                if ((changed and 0x13) == 18 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The threshold compares color as a plain number. 1299 gives "surprised", and
                    // 1300 or more gives "idle".
                    val mood = if (color < 1300L) "surprised" else "idle"
                    // Only the four-argument function shape is checked by this cast. Wrong
                    // parameter types fail later, when avatar is invoked.
                    @Suppress("UNCHECKED_CAST")
                    val avatar = content as (String, Modifier, Composer, Int) -> Any?
                    avatar.invoke(mood, modifier, composer, (changed shl 3) and 0x70)
                }
            }
            2 -> {
                p1 as RowScope
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                // The body runs unless bit 4 is set, bit 0 is clear, and composer.B() is true.
                // Otherwise it takes the skip branch at the bottom.
                if ((changed and 0x11) != 16 || !composer.skipping) {
                    composer.startReplaceGroup(-1377880825)
                    // For kind 2, content must be a FormulaRow. Any other type throws
                    // ClassCastException here.
                    val row = content as FormulaRow
                    for (block in row.blocks) {
                        // Opened once per block and closed by the p(false) after the plus sign.
                        // That keeps every V call matched by a p(false), even when no plus is
                        // drawn.
                        composer.startReplaceGroup(-1377880016)
                        if (block.plus) {
                            composeInline(composer) { Text(
                                "+", color = (composer.consume(LocalColorScheme) as ColorScheme).onSurfaceVariant, fontWeight = FontWeight.Bold,
                            ) }
                        }
                        composer.endReplaceGroup()
                        val text = block.text
                        val font = AppFonts.uiFont
                        val weight = FontWeight.SemiBold
                        composer.startReplaceGroup(-1377873248)
                        // Key blocks take the text colour from color and a background of color at
                        // 0.16f. Other blocks use colors from the scheme.
                        val chipFg = if (block.key) Color(color.toULong()) else (composer.consume(LocalColorScheme) as ColorScheme).onSurface
                        composer.endReplaceGroup()
                        composer.startReplaceGroup(-1377869478)
                        val chipBg = if (block.key) {
                            Color(color.toULong()).copy(alpha = 0.16f)
                        } else {
                            (composer.consume(LocalColorScheme) as ColorScheme).surfaceContainer
                        }
                        composer.endReplaceGroup()
                        val corner = 10.0f
                        composeInline(composer) { Text(
                            text,
                            Modifier.background(chipBg, RoundedCornerShape(corner.dp)).padding(
                                corner.dp, 5.0f.dp,
                            ),
                            chipFg, fontWeight = weight, fontFamily = font,
                        ) }
                    }
                    composer.endReplaceGroup()
                    // The "=" sign and the right-hand chip appear only when rhs is not empty.
                    if (row.rhs.length > 0) {
                        val colorScheme = LocalColorScheme
                        composeInline(composer) { Text(
                            "=", color = (composer.consume(colorScheme) as ColorScheme).onSurfaceVariant,
                        ) }
                        val rhs = row.rhs
                        val font = AppFonts.uiFont
                        val weight = FontWeight.SemiBold
                        val chipBg = (composer.consume(colorScheme) as ColorScheme).surfaceContainer
                        val corner = 10.0f
                        composeInline(composer) { Text(
                            rhs,
                            Modifier.background(chipBg, RoundedCornerShape(corner.dp)).padding(
                                corner.dp, 5.0f.dp,
                            ),
                            fontWeight = weight, fontFamily = font,
                        ) }
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                val constraints = p1 as BoxWithConstraintsScope
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                val dirty = if ((changed and 6) == 0) changed or (if (composer.changed(constraints)) 4 else 2) else changed
                if ((dirty and 0x13) == 18 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Worked example: constraints.b() = 200 gives a track height of 88. A score of
                    // 0.5 gives rawValue = 100.
                    val trackHeight = constraints.maxWidth * 0.44f
                    val containerMaxHeight = constraints.maxWidth
                    // For the progress track, content must be an n.F whose f.value is a Number.
                    val score = ((content as State<*>).value as Number).toFloat()
                    val rawValue = score * containerMaxHeight

                    val trackMod = withBackground(
                        (
                            (
                                Modifier.fillMaxHeight(1.0f)
                            ).width(
                                trackHeight,
                            )
                        ).offset(
                            x = rawValue,
                        ),
                        RoundedCornerShape(999.dp),
                    )

                    // Three gradient stops put full color in the middle, with the 0.72f and 0.78f
                    // variants on either side.
                    val colors = listOf(
                        Color(color.toULong()).copy(alpha = 0.72f),
                        Color(color.toULong()),
                        Color(color.toULong()).copy(alpha = 0.78f),
                    )

                    composeInline(composer) { Box(
                        trackMod.background(Brush.horizontalGradient(colors)),
                    ) }
                }
            }
        }
        // Every kind returns Unit.
        return Unit
    }
}
