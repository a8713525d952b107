/*
 * Lays out memory words as a grid of equal-width cards. The column count is derived from the width
 * that BoxWithConstraints measures, and the words are chunked into rows of that size. Each card
 * shows the word's picture or a first-letter tile, the English word and, optionally, its Chinese
 * text. A card's colours depend on whether isLearned accepts "intro:" plus the English word. Short
 * rows are padded with spacers, and tapping a card passes its word to onWordClick.
 */
package app.words

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.h5ui.H5ThemeColors
import app.h5ui.StudyViewport
import app.ui.TextStyles

import com.dalrenex.talk.core.words.MemoryWord

@Composable
private fun WordRowsList(
    words: List<MemoryWord>,
    isLearned: (String) -> Boolean,
    palette: ColorScheme,
    onWordClick: (MemoryWord) -> Unit,
    metrics: StudyViewport,
    compact: Boolean,
    pictureLoader: @Composable (String, Modifier) -> Unit,
    showChinese: Boolean,
) {
    BoxWithConstraints(
        modifier = Modifier
            .fillMaxWidth(),
    ) {
        // Compact layouts use an 8dp gap and others 10dp, both between rows and between cards.
        val gap = if (compact) 8.dp else 10.dp
        val cardMinWidth = 160.dp
        // As many columns as fit at the minimum card width, at least one and at most one per word
        val cols = ((maxWidth + gap) / (cardMinWidth + gap)).toInt()
            .coerceIn(1, if (words.size < 1) 1 else words.size)
        Column(verticalArrangement = Arrangement.spacedBy(gap)) {
            // The last chunk can hold fewer than cols words. An empty list yields no rows at all.
            words.chunked(cols).forEach { rowWords ->
                Row(
                    modifier = Modifier.fillMaxWidth().height(IntrinsicSize.Max),
                    horizontalArrangement = Arrangement.spacedBy(gap),
                ) {
                    rowWords.forEach { word ->
                        val learned = isLearned("intro:" + word.en)
                        // A learned card takes one pair of palette colours for its surface and
                        // face, and an unlearned card takes another.
                        val surface = if (learned) palette.f else palette.B
                        // Each card gets weight(1f) for an equal share of the row. Inside a row
                        // sized to IntrinsicSize.Max, fillMaxHeight stretches every card to the
                        // tallest one. The outer background shows as a 2dp strip below the inner
                        // face, because the bottom padding comes between them. The border uses
                        // that same surface colour.
                        Column(
                            modifier = Modifier
                                .weight(1f)
                                .fillMaxHeight()
                                .background(surface, RoundedCornerShape(16.dp))
                                .padding(bottom = 2.dp)
                                .background(if (learned) palette.h else palette.p, RoundedCornerShape(16.dp))
                                .border(2.dp, surface, RoundedCornerShape(16.dp))
                                .clickable(
                                    interactionSource = remember { MutableInteractionSource() },
                                    indication = null,
                                ) { onWordClick(word) }
                                .padding(start = 6.dp, top = 10.dp, end = 6.dp, bottom = 12.dp),
                            verticalArrangement = Arrangement.spacedBy(4.dp),
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            // In compact mode the image side is 20% of metrics.width, clamped to
                            // 56–96. Example: a width of 360 gives 72dp, and a width of 600 gives
                            // 120, which is clamped to 96dp. Otherwise the image side is capped at
                            // the 160dp minimum card width.
                            val imageSize = if (compact) {
                                (metrics.width * 0.2f).coerceIn(56f, 96f).dp
                            } else {
                                cardMinWidth
                            }
                            // widthIn caps the fill at imageSize, so narrow cards shrink the
                            // image. Compact mode pins it to a square of imageSize, while other
                            // modes keep it square through aspectRatio(1f).
                            val imageModifier = Modifier
                                .widthIn(max = imageSize)
                                .fillMaxWidth()
                                .then(if (compact) Modifier.size(imageSize) else Modifier.aspectRatio(1f))
                                .clip(RoundedCornerShape(10.dp))

                            // The loaded picture and the fallback tile get the same modifier, so
                            // both fill the same rounded box.
                            if (word.picture != null) {
                                pictureLoader(word.picture!!, imageModifier)
                            } else {
                                // Without a picture, show the word's first letter on a plain tile
                                Box(
                                    modifier = imageModifier.background(palette.F),
                                    contentAlignment = Alignment.Center,
                                ) {
                                    // An empty English word takes no characters here, so the tile
                                    // shows no letter.
                                    Text(
                                        text = word.en.take(1),
                                        color = H5ThemeColors.semantic("faint-ink"),
                                        fontSize = 28.sp,
                                        lineHeight = 42.sp,
                                        fontFamily = TextStyles.serif,
                                        fontWeight = FontWeight.Medium,
                                    )
                                }
                            }
                            Text(
                                word.en,
                                modifier = Modifier.padding(top = 2.dp),
                                textAlign = TextAlign.Center,
                                fontSize = 20.sp,
                                lineHeight = 24.sp,
                                fontFamily = TextStyles.serif,
                                fontWeight = FontWeight.Medium,
                            )
                            // Chinese text appears only when showChinese is set and the word's zh
                            // text has non-whitespace content.
                            if (showChinese && word.zh.isNotBlank()) {
                                Text(
                                    word.zh,
                                    textAlign = TextAlign.Center,
                                    color = palette.s,
                                    fontSize = 18.sp,
                                    lineHeight = 22.5.sp,
                                    fontWeight = FontWeight.SemiBold,
                                )
                            }
                        }
                    }
                    // Fill the last row so its cards keep the same width as the others
                    repeat(cols - rowWords.size) {
                        // Example: with 3 columns and one word in the last row, two weighted
                        // spacers take up the remaining two-thirds of the row.
                        Spacer(Modifier.weight(1f))
                    }
                }
            }
        }
    }
}
