/*
 * Renders a tappable tier heading with the tier's name and a "Level N+" line. N comes from
 * WordVocabulary.tierLevel applied to the tier's tier value. Both texts switch to activeColor
 * while isActive is true and otherwise use muted colours. A tap anywhere on the full-width column
 * reports the tier through onTierSelect.
 */
package app.words

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.h5ui.H5ThemeColors

import com.dalrenex.talk.core.words.WordTier
import com.dalrenex.talk.core.words.WordVocabulary

@Composable
private fun TierHeader(
    tier: WordTier,
    formatName: (String) -> String,
    isActive: Boolean,
    activeColor: Color,
    palette: ColorScheme,
    onTierSelect: (WordTier) -> Unit,
) {
    // Because indication is null, a press shows no ripple. The interaction source is remembered so
    // it is kept across recompositions.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
            ) { onTierSelect(tier) }
            .padding(start = 4.dp, top = 10.dp, end = 4.dp, bottom = 9.dp),
        verticalArrangement = Arrangement.spacedBy(1.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The raw tier name passes through formatName before display. Inactive headings colour it
        // with palette.s.
        Text(
            formatName(tier.name),
            textAlign = TextAlign.Center,
            color = if (isActive) activeColor else palette.s,
            fontSize = 16.sp,
            lineHeight = 24.sp,
            fontWeight = FontWeight.Medium,
        )
        // The level is looked up from tier.tier, not from the displayed name. Inactive headings
        // use the semantic "faint-ink" colour.
        Text(
            text = "Level ${WordVocabulary.tierLevel(tier.tier)}+",
            color = if (isActive) activeColor else H5ThemeColors.semantic("faint-ink"),
            fontSize = 14.sp,
            lineHeight = 21.sp,
            fontWeight = FontWeight.SemiBold,
        )
    }
}
