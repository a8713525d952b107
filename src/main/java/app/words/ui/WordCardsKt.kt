package app.words.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.content.ContentComposables
import app.map.interaction.HighlightedText
import app.theme.styledText
import app.theme.tokenColor
import com.dalrenex.talk.core.reader.ReaderPresentation

@Composable
public fun highlightWords(
    text: String,
    highlightWords: List<String>,
    fontSizeSp: Int,
    lineHeightSp: TextUnit,
    textAlign: TextAlign,
    onWordClick: ((String) -> Unit)?,
    modifier: Modifier = Modifier,
    enabled: Boolean = false,
    completedWords: Int = 0,
) {
    val colors = MaterialTheme.colorScheme
    val warnColor = dangerSurfaceColor()
    val greenColor = if (completedWords > 0) tokenColor("green") else g0.w_2.g
    val highlighted = buildAnnotatedString {
        // Splits the trimmed text into alternating runs of non-space and space, so every character
        // is appended and annotation offsets match the text; "a  b" gives "a", "  ", "b".
        val words = Regex("\\S+|\\s+").findAll(text.trim()).toList()
        var wordIndex = 0
        for (match in words) {
            val value = match.value
            val key = ReaderPresentation.wordKey(value)
            val isHighlightTarget = !value.isBlank()
            // Only non-blank runs advance the index, so highlightWords[i] applies to the i-th word
            // and whitespace never takes a verdict.
            val expectedWordIndex = if (isHighlightTarget) wordIndex else null
            if (isHighlightTarget) {
                wordIndex += 1
            }
            // A verdict list shorter than the word count leaves later words with a null verdict,
            // so they use the enabled or default colour.
            val verdict = expectedWordIndex?.let { highlightWords.getOrNull(it) }
            val color = when {
                // Completed words win over any verdict: with completedWords = 2, the first two
                // words are green whatever their verdicts are.
                expectedWordIndex != null && expectedWordIndex < completedWords -> greenColor
                verdict == "good" -> colors.d
                // "bad" and "miss" share a colour and are the only verdicts that also get the
                // decoration below.
                verdict == "bad" || verdict == "miss" -> colors.w
                verdict == "warn" -> warnColor
                enabled -> colors.d
                else -> colors.q
            }
            withStyle(
                SpanStyle(
                    color = color,
                    textDecoration = if (verdict == "bad" || verdict == "miss") TextDecoration.c else null,
                ),
            ) {
                append(value)
            }
            // Runs after append, so the range [length - value.length, length) covers exactly this
            // run. Runs with an empty key get no annotation.
            if (key.isNotEmpty()) addStringAnnotation(WORD_TAG, key, length - value.length, length)
        }
    }
    // Base colour follows the same enabled rule as the fallback span colour.
    val style = LocalTextStyle.current.copy(
        color = if (enabled) colors.d else colors.q,
        fontSize = fontSizeSp.sp,
        fontWeight = FontWeight.m,
        fontFamily = ContentComposables.fontFamily,
        textAlign = textAlign,
        lineHeight = lineHeightSp,
    )
    // Only this branch shows the annotated string. The click branch gives HighlightedText the
    // trimmed plain text and the verdict list instead.
    if (onWordClick == null) {
        Text(
            text = highlighted,
            modifier = modifier.fillMaxWidth(),
            style = style,
        )
    } else {
        HighlightedText(
            text = text.trim(),
            onWordClick = onWordClick,
            modifier = modifier,
            style = style,
            interactiveWords = highlightWords,
            color = colors.d,
        )
    }
}

/**
 * Uses point as the top-left corner, with size extending right and down; (10, 20) with size 30×40
 * gives (10, 20, 40, 60).
 */
public fun pointInRect(point: Offset, size: Size): Rect =
    Rect(
        point.x,
        point.y,
        point.x + size.width,
        point.y + size.height,
    )

@Composable
public fun mutedLabel(text: String) {
    Text(
        text = text.styledText(FontWeight.j, M0.j_2.d),
        color = tokenColor("muted"),
        fontSize = 16.sp,
        fontWeight = FontWeight.j,
        fontFamily = ContentComposables.fontFamily,
        textAlign = TextAlign.Center,
        lineHeight = 24.sp,
    )
}

@Composable
public fun shelfEntry(
    title: String,
    subtitle: String,
    iconBackground: Color,
    iconAccent: Color,
    iconSvg: String?,
    entryId: String,
    onClick: () -> Unit,
    enabled: Boolean,
    localize: (String) -> String,
) {
    val colors = MaterialTheme.colorScheme
    val chevronColor = Color(
        if (isDarkTheme()) 0xFF7F949C else 0xFF737373,
    )

    // Remembered so the same source, and its pressed state, lasts across recompositions.
    val interactionSource = remember { MutableInteractionSource() }
    val pressed by interactionSource.collectIsPressedAsState()

    // The click has no indication, so the lift and lip change are the only press feedback.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .testTag("shelf-entry-" + entryId)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = enabled,
                role = Role.Button,
                onClick = onClick,
            ),
        contentAlignment = Alignment.a,
    ) {
        // A disabled entry never shows as pressed.
        val lifted = pressed && enabled
        Row(
            // The card sits on a 2dp lip of its border colour and drops onto it while pressed.
            modifier = androidx.compose.ui.draw.a_2.c(
                Modifier
                    .fillMaxWidth()
                    .padding(vertical = if (lifted) 2.dp else 0.dp),
            ) {
                // The dark rounded rect, offset 2dp down, is drawn only while not pressed.
                if (!lifted) {
                    drawRoundRect(
                        color = Color.Black.copy(alpha = 0.1f),
                        topLeft = Offset(0f, 2.dp.toPx()),
                        size = size,
                        cornerRadius = CornerRadius(16.dp.toPx()),
                    )
                }
            }
                .background(colors.B, RoundedCornerShape(16.dp))
                .padding(bottom = 2.dp)
                .background(colors.p, RoundedCornerShape(16.dp))
                .border(2.dp, colors.B, RoundedCornerShape(16.dp))
                .padding(14.dp),
            verticalAlignment = Alignment.n,
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Box(
                modifier = androidx.compose.ui.draw.a_2.a(Modifier.size(48.dp)) {
                    drawRoundRect(
                        color = iconAccent,
                        topLeft = Offset(0f, 2.dp.toPx()),
                        size = size,
                        cornerRadius = CornerRadius(14.dp.toPx()),
                    )
                }
                    .background(iconBackground, RoundedCornerShape(14.dp)),
                contentAlignment = Alignment.h,
            ) {
                // Without an SVG the tile falls back to an "Aa" glyph in the same colour.
                if (iconSvg != null) {
                    svgIcon(iconSvg, g0.w_2.c, Modifier.size(26.dp))
                } else {
                    Text(
                        "Aa",
                        color = g0.w_2.c,
                        fontSize = 24.sp,
                        fontWeight = FontWeight.m,
                        fontFamily = ContentComposables.fontFamily,
                        lineHeight = 36.sp,
                    )
                }
            }
            Column(
                modifier = Modifier.weight(1.0f),
                verticalArrangement = Arrangement.c,
                horizontalAlignment = Alignment.p,
            ) {
                // Title and subtitle both go through localize and differ only in weight.
                Text(localize(title), color = colors.s, fontSize = 16.sp, fontWeight = FontWeight.m, lineHeight = 24.sp)
                Text(localize(subtitle), color = colors.s, fontSize = 16.sp, fontWeight = FontWeight.k, lineHeight = 24.sp)
            }
            Box(
                modifier = androidx.compose.foundation.layout.c_2.r(Modifier, 20.dp),
                contentAlignment = Alignment.g,
            ) {
                svgIcon(
                    svg = "<svg viewBox=\"0 0 24 24\" fill=\"none\" stroke=\"currentColor\" stroke-width=\"2.6\" stroke-linecap=\"round\" stroke-linejoin=\"round\"><path d=\"M9 6l6 6-6 6\"/></svg>",
                    tint = chevronColor,
                    modifier = Modifier.size(18.dp),
                )
            }
        }
    }
}

private const val WORD_TAG = "word"
