/*
 * Renders up to two pill chips in a FlowRow. The first appears when isNew or showSecondary is set
 * and marks the word as new or under review: a dot and a label in an accent colour mixed with
 * colors.q, on a tinted background with a faint border. The second appears when text is not empty
 * and shows it on a colors.h background. Both labels pass through labelFormatter. When neither
 * condition holds, nothing is drawn.
 */
@file:OptIn(androidx.compose.foundation.layout.ExperimentalLayoutApi::class)

package app.words

import M0.*
import v2.*

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import palette.blueDarkColor
import palette.goldDarkColor
import theme.tokenColor

internal class WordChipsContent(
    val isNew: Boolean,
    val showSecondary: Boolean,
    val colors: ColorScheme,
    val text: String,
    val labelFormatter: (String) -> String
) {
    @Composable
    fun FlowRowScope.Render() {
        if (isNew || showSecondary) {
            val isLearned = isNew
            // isNew takes priority: when both isNew and showSecondary are set, the chip uses the
            // gold colours and the new-word label.
            val baseColor = if (isLearned) {
                goldDarkColor()
            } else {
                tokenColor("green-strong")
            }
            val targetColor = this@WordChipsContent.colors.q
            // This is the weight of the accent in each channel. For example, an accent red of 1.0
            // and a colors.q red of 0.0 give 0.62 for a new word and 0.78 otherwise, so the
            // new-word chip leans further toward colors.q.
            val fraction = if (isLearned) 0.62f else 0.78f
            // Accent colour blended toward the text colour
            val unselected = Color(
                red = baseColor.red * fraction + targetColor.red * (1.0f - fraction),
                green = baseColor.green * fraction + targetColor.green * (1.0f - fraction),
                blue = baseColor.blue * fraction + targetColor.blue * (1.0f - fraction),
                alpha = 1.0f
            )
            val bgColor = if (isLearned) tokenColor("gold-soft") else this@WordChipsContent.colors.c
            // A 999.dp radius is more than half the 26.dp height, so Compose clamps it and the
            // chip ends come out fully round.
            val shape = RoundedCornerShape(999.dp)

            // The border uses the mixed colour at 22% alpha, while the dot and the label use it
            // fully opaque.
            Row(
                modifier = Modifier
                    .height(26.dp)
                    .background(color = bgColor, shape = shape)
                    .border(
                        width = 1.5.dp,
                        color = unselected.copy(alpha = 0.22f),
                        shape = shape
                    )
                    .padding(horizontal = 10.dp),
                horizontalArrangement = Arrangement.spacedBy(5.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Box(
                    modifier = Modifier
                        .size(6.dp)
                        .background(color = unselected, shape = shape)
                )
                Text(
                    text = labelFormatter(if (isNew) "新词" else "复习词"),
                    color = unselected,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                    letterSpacing = 0.5.sp,
                    lineHeight = 21.sp
                )
            }
        }

        // An empty text skips the second chip entirely, so no empty pill is drawn.
        if (text.length > 0) {
            val shape = RoundedCornerShape(999.dp)
            Box(
                modifier = Modifier
                    .height(26.dp)
                    .background(color = colors.h, shape = shape)
                    .padding(horizontal = 10.dp),
                contentAlignment = Alignment.Center
            ) {
                val formattedLabel = labelFormatter(text)
                Text(
                    text = formattedLabel,
                    color = blueDarkColor(),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                    letterSpacing = 0.5.sp,
                    lineHeight = 21.sp
                )
            }
        }
    }
}
