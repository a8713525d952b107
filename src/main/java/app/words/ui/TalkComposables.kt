package app.words.ui

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.h5ui.tokenColor
import app.ui.TextStyles
import com.caverock.androidsvg.RenderOptions
import com.caverock.androidsvg.SVG

/**
 * Shared H5-style controls of the talk screens.
 */
object TalkComposables {

    /** A sheet's close button: ✕, described by [label] (the shop's header calls the object itself). */
    @JvmStatic
    @Composable
    operator fun invoke(label: String, onClick: () -> Unit) {
        IconButton(onClick, Modifier.semantics { contentDescription = label }) { Text("✕", fontSize = 18.sp) }
    }

    /**
     * Draws an inline SVG string scaled to the modifier's size. `currentColor` takes the tint, so
     * one SVG serves every colour; the tint's alpha fades the whole icon.
     */
    @JvmStatic
    @Composable
    fun svgIcon(svg: String, tint: Color, modifier: Modifier = Modifier) = SvgIcon(svg, tint, modifier)

    @JvmStatic
    @Composable
    fun SvgIcon(svg: String, tint: Color, modifier: Modifier = Modifier) {
        val document = remember(svg, tint) {
            SVG.getFromString(svg.replace("currentColor", String.format("#%06X", tint.toArgb() and 0xFFFFFF)))
        }
        Canvas(modifier.alpha(tint.alpha)) {
            drawIntoCanvas { canvas ->
                document.renderToCanvas(canvas.nativeCanvas, RenderOptions().viewPort(0f, 0f, size.width, size.height))
            }
        }
    }

    /**
     * Secondary H5 button: a panel face with a 2dp line border sitting on a 2dp lip, which it
     * drops onto while pressed. An outlined button has a transparent face. The optional SVG icon
     * goes before the text, both in [color] or the token ink.
     */
    @JvmStatic
    @Composable
    fun reviewButton(
        text: String,
        onClick: () -> Unit,
        modifier: Modifier = Modifier,
        enabled: Boolean = true,
        outlined: Boolean = false,
        icon: String? = null,
        color: Color? = null,
        minHeight: Dp = 44.dp,
    ) {
        val source = remember { MutableInteractionSource() }
        val pressed by source.collectIsPressedAsState()
        // A disabled button stays still even if touched.
        val offset by animateDpAsState(
            targetValue = if (pressed && enabled) 2.dp else 0.dp,
            animationSpec = tween(80),
            label = "review-press",
        )
        val shape = RoundedCornerShape(12.dp)
        val face = if (outlined) Color.Transparent else tokenColor("panel")
        val depth = tokenColor("line")
        val ink = color ?: tokenColor(if (outlined) "ink" else "blue-ink")
        Box(
            modifier = modifier
                .defaultMinSize(minHeight = minHeight)
                .alpha(if (enabled) 1f else 0.5f)
                .clickable(
                    interactionSource = source,
                    indication = null,
                    enabled = enabled,
                    role = Role.Button,
                    onClick = onClick,
                ),
            contentAlignment = Alignment.TopCenter,
        ) {
            // The outlined button has no lip, so it reads as flat.
            if (!outlined) {
                Box(
                    Modifier.fillMaxWidth().defaultMinSize(minHeight = minHeight - 2.dp).offset(y = 2.dp)
                        .background(depth, shape)
                )
            }
            Row(
                modifier = Modifier.fillMaxWidth().defaultMinSize(minHeight = minHeight - 2.dp).offset(y = offset)
                    .background(face, shape)
                    .border(2.dp, depth, shape)
                    .padding(horizontal = if (text.isNotEmpty()) 12.dp else 0.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(6.dp, Alignment.CenterHorizontally),
            ) {
                if (icon != null) {
                    SvgIcon(icon, ink, Modifier.size(18.dp))
                }
                if (text.isNotEmpty()) {
                    Text(
                        text = text,
                        color = ink,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = TextStyles.fontFamily,
                    )
                }
            }
        }
    }

    /** The word families' tier tabs: each tier's name and the level it opens at; the selected one marked. */
    @Composable
    fun tierSelector(selected: Int, onSelect: (Int) -> Unit, textByCode: (String) -> String) {
        val colors = androidx.compose.material3.MaterialTheme.colorScheme
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            com.dalrenex.talk.core.words.WordVocabulary.tiers.forEach { tier ->
                val active = tier.tier == selected
                androidx.compose.foundation.layout.Column(
                    Modifier
                        .weight(1f)
                        .border(2.dp, if (active) colors.secondary else colors.outlineVariant, RoundedCornerShape(12.dp))
                        .clickable(role = Role.Button) { onSelect(tier.tier) }
                        .testTag("words-tier-${tier.tier}")
                        .padding(vertical = 6.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(textByCode(tier.name), color = if (active) colors.secondary else colors.onSurface, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
                    Text("Level ${com.dalrenex.talk.core.words.WordVocabulary.tierLevel(tier.tier)}+", color = colors.onSurfaceVariant, fontSize = 12.sp)
                }
            }
        }
    }

    /** An open family's heading: its kind, its name and meaning. */
    @Composable
    fun wordFamilyHeader(family: com.dalrenex.talk.core.words.WordFamily, textByCode: (String) -> String) {
        val colors = androidx.compose.material3.MaterialTheme.colorScheme
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(textByCode(family.label), color = colors.secondary, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
            Text(family.name, fontSize = 26.sp, fontWeight = FontWeight.Bold, fontFamily = TextStyles.serif)
            Text(family.zh, color = colors.onSurfaceVariant, fontSize = 18.sp)
        }
    }


    /** Modifier.border(width, color, shape) as R8 merged it here: [width] in dp, [color] a packed Color. */
    @JvmStatic
    fun border(modifier: Modifier, width: Float, color: Long, shape: androidx.compose.ui.graphics.Shape): Modifier =
        modifier.border(width.dp, Color(color.toULong()), shape)

    /** [SvgIcon] called from lowered code: [tint] a packed Color, then the composer and its flags. */
    @JvmStatic
    fun SvgIcon(svg: String, tint: Long, modifier: Modifier, composer: androidx.compose.runtime.Composer, changed: Int) =
        app.composables.composeInline(composer) { SvgIcon(svg, Color(tint.toULong()), modifier) }
}
