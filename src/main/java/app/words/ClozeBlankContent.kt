/*
 * Draws a cloze blank as an outer padded box that fills its space, holding an inner box whose
 * border is drawn behind it by a ThemeDrawCallbacks built from the colour scheme. When showLabel
 * is set, the text matched by labelSource appears in the blank's top-start corner on one line, in
 * the given colour and style.
 */
package app.words

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import drawing.ThemeDrawCallbacks

internal class ClozeBlankContent(
    val colors: ColorScheme,
    val showLabel: Boolean,
    val labelSource: MatchResult,
    val textColor: Color,
    val textStyle: TextStyle
) {
        @Composable
        fun Render(text: String) {
            val baseModifier = Modifier
                .fillMaxSize()
                .testTag("words-cloze-blank")
                .padding(horizontal = 4.dp)

            Box(modifier = baseModifier, contentAlignment = Alignment.TopStart) {
                // Keyed on colors, so the draw callback is rebuilt only when the scheme changes,
                // not on every recomposition.
                val borderDrawer = remember(colors) { ThemeDrawCallbacks(colors, 9) }
                val blankModifier = Modifier
                    .fillMaxSize()
                    .testTag("words-cloze-blank-border")
                    .drawBehind(borderDrawer)

                Box(modifier = blankModifier, contentAlignment = Alignment.TopStart) {
                    if (showLabel) {
                        // Shows the whole match of labelSource, and maxLines = 1 stops a long
                        // match from growing the blank.
                        Text(
                            text = labelSource.value,
                            modifier = Modifier.padding(start = 2.dp, end = 2.dp, bottom = 3.dp),
                            color = textColor,
                            maxLines = 1,
                            style = textStyle
                        )
                    }
                }
            }
        }
    }
