/*
 * Renders a text label in one of two styles picked by caseIndex: plain 16sp text, or a blue speech
 * bubble whose height is bounded by the enclosing BoxWithConstraints.
 */
package app.lesson

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.words.ui.isDarkTheme
import app.ui.TextStyles
import M0.l

// Text content for a lesson button (case 0) or a speech bubble (other cases).
class ButtonContentRenderer(
    private val text: String,
    private val caseIndex: Int,
) {
    @Composable
    operator fun invoke(receiver: Any?) {
        when (caseIndex) {
            0 -> {
                Text(text = text, fontSize = 16.sp, fontWeight = FontWeight.l)
            }
            else -> {
                // The receiver is read only in this branch and must be a BoxWithConstraintsScope,
                // or the cast throws; its maxHeight caps the bubble at 82 percent.
                val scope = receiver as BoxWithConstraintsScope
                // Modifier order matters here: the height cap applies to the whole bubble, the
                // background and border are drawn at that size, and padding comes last so the text
                // sits inside them. The 4dp bottom-end corner gives the bubble its tail, and in
                // dark theme the border matches the fill.
                Text(
                    text = text,
                    modifier = Modifier.heightIn(max = scope.maxHeight * .82f).background(
                        color = if (isDarkTheme) Color(0xFF137FB5) else Color(0xFF1288D0),
                        shape = RoundedCornerShape(16.dp, 16.dp, 4.dp, 16.dp),
                    ).border(
                        width = 2.dp,
                        color = if (isDarkTheme) Color(0xFF137FB5) else Color(0xFF0B6FA6),
                        shape = RoundedCornerShape(16.dp, 16.dp, 4.dp, 16.dp),
                    ).padding(horizontal = 13.dp, vertical = 10.dp),
                    color = Color.White,
                    fontSize = 22.sp,
                    fontWeight = FontWeight.l,
                    fontFamily = TextStyles.fontFamily,
                    lineHeight = 30.8.sp,
                )
            }
        }
    }
}
