/*
 * Draws a sequence of rounded word chips into a FlowRow, using the items, highlight flag, color
 * scheme and mode fixed by the constructor. Mode 0 casts each item to String, and any other mode
 * casts it to MemoryWord and shows its en text. Both branches share size, padding, shape and font,
 * and differ only in colors. Highlighted chips take the primary container colors in mode 0 and the
 * ok-soft token with playWordColor otherwise. Unhighlighted chips take the secondary container
 * colors in both modes.
 */
package app.lesson2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.h5ui.tokenColor
import app.shelf.playWordColor
import app.ui.TextStyles
import com.dalrenex.talk.core.words.MemoryWord

/** Word chips inside a FlowRow; mode 0 renders plain strings, any other mode [MemoryWord]s. */
@OptIn(ExperimentalLayoutApi::class)
class WordChipsRow(
    private val items: List<*>,
    private val highlighted: Boolean,
    private val palette: ColorScheme,
    private val mode: Int,
) {

    @Composable
    fun invoke(scope: FlowRowScope) {
        when (mode) {
            0 -> for (raw in items) {
                // Items must match the mode: a non-String item in mode 0 throws ClassCastException
                // here.
                val label = raw as String
                val bg = if (highlighted) palette.primaryContainer else palette.secondaryContainer
                val textColor = if (highlighted) palette.onPrimaryContainer else palette.onSecondaryContainer
                // The background is applied before the padding, so the 10dp-rounded fill covers
                // the padded area around the text. A line height of 25.5sp is 1.5 times the 17sp
                // font size.
                Text(
                    text = label,
                    modifier = Modifier
                        .background(bg, RoundedCornerShape(10.dp))
                        .padding(horizontal = 10.dp, vertical = 5.dp),
                    color = textColor,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = TextStyles.fontWeights,
                    lineHeight = 25.5.sp,
                )
            }
            else -> for (item in items) {
                // In this branch each item must be a MemoryWord, and only its en field is shown.
                val en = (item as MemoryWord).en
                // Highlighted chips here use theme-token colors rather than the scheme's primary
                // container colors used in mode 0.
                val bg = if (highlighted) tokenColor("ok-soft") else palette.secondaryContainer
                val textColor = if (highlighted) playWordColor() else palette.onSecondaryContainer
                Text(
                    text = en,
                    modifier = Modifier
                        .background(bg, RoundedCornerShape(10.dp))
                        .padding(horizontal = 10.dp, vertical = 5.dp),
                    color = textColor,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = TextStyles.fontWeights,
                    lineHeight = 25.5.sp,
                )
            }
        }
    }
}
