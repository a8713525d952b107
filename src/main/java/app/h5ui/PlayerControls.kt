/*
 * Builds audio playback buttons: a row that pairs a listen toggle with a skip button, and the
 * toggle itself, drawn as a raised face over a darker depth layer. PlayPauseButton takes its face
 * height, width, press travel, icon size, corner shape and colour tokens from ReadStyle. While the
 * toggle is pressed and enabled, it animates the face down onto the depth layer. It shows a pause
 * or play icon depending on isPlaying. Its semantics merge into one button node whose state text
 * follows isPlaying.
 */
package app.h5ui

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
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
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.words.ui.TalkComposables
import app.ui.TextStyles
import app.words.ui.TalkComposables.svgIcon
import M0.*

private const val DefaultSize = 44f

@Composable
fun ListenSkipButtons(
    listenLabel: String,
    skipLabel: String,
    isPlaying: Boolean,
    onListen: () -> Unit,
    onSkip: () -> Unit,
    enabled: Boolean = true,
) {
    // Listen and skip share the row width equally.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The Inline style has a 44dp face, and the skip button gets the same DefaultSize minimum
        // height, so both halves line up.
        PlayPauseButton(
            label = listenLabel, isPlaying = isPlaying, onClick = onListen,
            text = listenLabel, style = ReadStyle.Inline, enabled = enabled,
            modifier = Modifier.weight(1f),
        )
        TalkComposables.reviewButton(
            text = skipLabel, onClick = onSkip, modifier = Modifier.weight(1f),
            enabled = enabled, minHeight = DefaultSize.dp,
        )
    }
}

/** Listen toggle button. `Pill` is the default style. */
@Composable
fun PlayPauseButton(
    label: String,
    isPlaying: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    text: String = "",
    style: ReadStyle = ReadStyle.Pill,
    enabled: Boolean = true,
    contentDescription: String = "暂停播放",
) {
    val large = style == ReadStyle.Large
    val inline = style == ReadStyle.Inline
    val audio = style == ReadStyle.Audio
    // This is the height of the face. Large is 96, Inline and Audio are 44, and Pill is 30. The
    // outer box uses max(44dp, minSize), so a 30dp Pill face still sits in a 44dp touch target.
    val minSize = when {
        large -> 96f; inline -> DefaultSize; audio -> DefaultSize; else -> 30f
    }
    // Large and Inline are checked before text. A Pill or Audio button with a label gets at least
    // 108dp, and one without a label gets 44dp.
    val minWidth = when { large -> 96f; inline -> DefaultSize; text.isEmpty() -> 44f; else -> 108f }
    // Audio gets no press travel. Because of that, the depth layer is not drawn and its face never
    // moves.
    val pressOffset = if (audio) 0f else if (inline) 2f else if (large) 5f else 3f
    val iconSize = when { large -> 44f; inline -> 18f; audio -> 20f; else -> 16f }
    // The same source is passed to clickable below, so collectIsPressedAsState sees real presses.
    // The offset animation replaces the ripple, which is turned off with indication = null.
    val source = remember { MutableInteractionSource() }
    val pressed = source.collectIsPressedAsState()
    // The face animates to the press offset over 80ms and returns to 0 on release. It stays at 0
    // while the button is disabled.
    val offset by animateDpAsState(
        targetValue = if (pressed.value && enabled) pressOffset.dp else 0.dp,
        animationSpec = tween(80),
        label = "play-press",
    )
    // A 999dp radius clamps to half the height, which gives a capsule at any size.
    val shape = RoundedCornerShape(if (inline) 12.dp else if (large) 28.dp else 999.dp)
    // Audio has a transparent face. Inline uses the panel colour, with the line colour as its
    // border and depth. Pill and Large use blue on dark blue.
    val face = if (audio) Color.Transparent else H5ThemeColors.tokenColor(if (inline) "panel" else "blue")
    val depth = H5ThemeColors.tokenColor(if (inline) "line" else "blue-dark")
    // Content is white on the blue faces. Audio uses ink and Inline uses blue-ink, to contrast
    // with their lighter faces.
    val content = if (!audio && !inline) Color.White else H5ThemeColors.tokenColor(if (audio) "ink" else "blue-ink")
    val labelWeight = FontWeight.l
    // With a label, the button stretches to the available width but never goes below minWidth.
    // Without one, it is exactly minWidth wide, for example 44dp for an icon-only Pill.
    val widthMod = if (text.isNotEmpty()) Modifier.fillMaxWidth().defaultMinSize(minWidth = minWidth.dp)
    else Modifier.width(minWidth.dp)

    Box(
        modifier = modifier
            .then(widthMod)
            .height(maxOf(44.dp, minSize.dp))
            .alpha(if (enabled) 1f else 0.5f)
            .semantics(mergeDescendants = true) {
                role = Role.Button
                this.contentDescription = contentDescription
                // While playing, the fixed playing text replaces label as the state read to
                // accessibility services.
                stateDescription = if (isPlaying) "正在播放" else label
            }
            .clickable(
                interactionSource = source,
                indication = null,
                enabled = enabled,
                role = Role.Button,
                onClick = onClick,
            ),
        contentAlignment = Alignment.Center,
    ) {
        // Depth layer under the face; the face slides down onto it while pressed.
        if (pressOffset > 0f) {
            // The depth layer sits permanently lower by the full press travel, so at rest it shows
            // as a lip below the face. When the pressed face slides down by the same amount, it
            // covers the layer exactly.
            Box(
                Modifier.fillMaxWidth().height(minSize.dp).offset(y = pressOffset.dp)
                    .background(depth, shape)
            )
        }
        // Only Inline draws a 2dp border in the depth colour, because its panel face needs an
        // outline.
        Row(
            modifier = Modifier.fillMaxWidth().height(minSize.dp).offset(y = offset)
                .background(face, shape)
                .then(if (inline) Modifier.border(2.dp, depth, shape) else Modifier)
                .padding(horizontal = if (text.isNotEmpty()) 12.dp else 0.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(6.dp, Alignment.CenterHorizontally),
        ) {
            // The icon shows two bars while playing and a triangle otherwise. Both are filled with
            // currentColor, so the tint passed below colours them.
            val svg = if (isPlaying)
                "<svg viewBox=\"0 0 24 24\" fill=\"currentColor\">" +
                    "<rect x=\"6.5\" y=\"5\" width=\"4\" height=\"14\" rx=\"1\"/>" +
                    "<rect x=\"13.5\" y=\"5\" width=\"4\" height=\"14\" rx=\"1\"/></svg>"
            else
                "<svg viewBox=\"0 0 24 24\" fill=\"currentColor\"><path d=\"M8 5.5v13l10.5-6.5z\"/></svg>"
            // The icon is tinted with the same content colour as the label, so it matches the face
            // style.
            svgIcon(svg, content, Modifier.size(iconSize.dp))
            if (text.isNotEmpty()) {
                // The label appears only for non-empty text, and its horizontal padding depends on
                // the same check.
                Text(
                    text = styledText(text, labelWeight, M0.j_2.d),
                    color = content,
                    fontSize = 16.sp,
                    fontWeight = labelWeight,
                    fontFamily = TextStyles.fontFamily,
                )
            }
        }
    }
}
