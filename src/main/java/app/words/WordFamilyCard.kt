/*
 * Draws a rounded card for a word family, stacking a label, the family name, its zh text, a
 * preview of up to three words and a count line. The private composable takes its palette and
 * background explicitly. The public wordFamilyCard reads MaterialTheme.colorScheme, uses
 * surfaceContainerHigh as the background and wraps the card in a Box tagged for tests with the
 * family name. Tapping the card calls onClick with no ripple.
 */
package app.words

import M0.*
import v2.*

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.words.ui.WordColors as H5ThemeColors
import app.ui.TextStyles
import app.words.ui.WordFamilyLabel

import com.dalrenex.talk.core.words.WordFamily

@Composable
private fun WordFamilyCard(
    family: WordFamily,
    formatter: (String) -> String,
    palette: ColorScheme,
    learnedCount: Int,
    background: Color,
    onClick: () -> Unit,
) {
    // Clipping comes before drawBehind, so the background rectangle takes the 16dp rounded
    // corners. clickable sits before padding, so the padded area also responds to taps.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .drawBehind { drawRect(background) }
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClick,
            )
            .padding(start = 18.dp, top = 12.dp, end = 14.dp, bottom = 12.dp),
        verticalArrangement = Arrangement.spacedBy(2.dp),
    ) {
        // The label is given the same formatter as the count line.
        WordFamilyLabel(family, formatter)
        Text(
            text = family.name,
            fontSize = 24.sp,
            lineHeight = 28.8.sp,
            fontFamily = TextStyles.serif,
            fontWeight = FontWeight.Medium,
        )
        // The family's zh text is shown in a light weight under the serif name.
        Text(
            text = family.zh,
            fontSize = 16.sp,
            lineHeight = 24.sp,
            fontWeight = FontWeight.Light,
        )
        // Preview of the first three words of the family
        Text(
            text = family.words.take(3).joinToString(" · "),
            color = palette.s,
            fontSize = 16.sp,
            lineHeight = 24.sp,
            fontFamily = TextStyles.serif,
            fontWeight = FontWeight.SemiBold,
        )
        // The whole count string is built first and only then passed through formatter. The
        // learned suffix is added only when learnedCount > 0. Example: 12 words and 0 learned give
        // "12 个词", while 5 learned give "12 个词 · 学过 5".
        Text(
            text = formatter(
                "${family.words.size} 个词" + (if (learnedCount > 0) " · 学过 $learnedCount" else ""),
            ),
            color = H5ThemeColors.semantic("faint-ink"),
            fontSize = 14.sp,
            lineHeight = 21.sp,
            fontWeight = FontWeight.SemiBold,
        )
    }
}

/** A family card as the tier's family list draws it (WordListContent): the card on the panel colour. */
@Composable
fun wordFamilyCard(family: WordFamily, learned: Int, onClick: () -> Unit, modifier: Modifier, translate: (String) -> String) {
    val colors = androidx.compose.material3.MaterialTheme.colorScheme
    // The caller's modifier goes on the wrapper Box, which also carries the tag
    // "words-family:<name>".
    androidx.compose.foundation.layout.Box(modifier.testTag("words-family:${family.name}")) {
        // The translate function becomes the card's formatter and learned becomes its
        // learnedCount.
        WordFamilyCard(family, translate, colors, learned, colors.surfaceContainerHigh, onClick)
    }
}
