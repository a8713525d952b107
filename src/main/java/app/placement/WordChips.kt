/*
 * Draws each word of a placement state as a tappable chip and reports the tapped word's index
 * through onWordClick. Each chip nests two boxes that share one rounded shape. The outer box
 * paints the border color with bottom padding, and the inner box paints the fill and a matching
 * border. Selection chooses between the paired selected and idle colors. Clicks are disabled while
 * the state is busy or locked is set. The file-level opt-in covers the experimental layout API
 * behind FlowRowScope.
 */
@file:OptIn(androidx.compose.foundation.layout.ExperimentalLayoutApi::class)

package app.placement

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.AppFontFamily
import com.dalrenex.talk.core.placement.PlacementState

class WordChips(
    val state: PlacementState,
    val selectedColor: Color,
    val idleColor: Color,
    val selectedFillColor: Color,
    val locked: Boolean,
    val onWordClick: (Int) -> Unit,
    val selectedTextColor: Color
) {
    /**
     * As an extension on FlowRowScope, this can only be called from inside a FlowRow content
     * lambda.
     */
    @Composable
    fun FlowRowScope.Content() {
        // The index is the position in state.words, so callers map clicks back by position, not by
        // keyword.
        state.words.forEachIndexed { index, word ->
            val background = if (word.selected) selectedColor else idleColor
            val shape = RoundedCornerShape(14.dp)
            // Outer layer shows below the chip as a 2dp ledge.
            Box(
                modifier = Modifier
                    .wrapContentSize()
                    .background(background, shape)
                    .padding(bottom = 2.dp)
            ) {
                // Unselected chips use the theme background, so only their border and ledge show
                // the idle color.
                val fill = if (word.selected) selectedFillColor else MaterialTheme.colorScheme.background
                Box(
                    modifier = Modifier
                        .background(fill, shape)
                        .border(2.dp, background, shape)
                        .clickable(enabled = !state.busy && !locked, role = Role.Checkbox) { onWordClick(index) }
                        .semantics { selected = word.selected }
                        .padding(horizontal = 18.dp, vertical = 12.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // The text color switches together with the fill, so selected text sits on
                    // selectedFillColor and idle text sits on the theme background.
                    val textColor = if (word.selected) selectedTextColor else MaterialTheme.colorScheme.onSurface
                    Text(
                        text = word.keyword,
                        color = textColor,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = AppFontFamily,
                        lineHeight = 19.8.sp
                    )
                }
            }
        }
    }
}
