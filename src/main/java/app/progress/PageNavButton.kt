package app.progress

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import app.progress.ProgressColors as ProgressPalette

// Arrow label of a paging TextButton: 0 points back, anything else forward.
@Composable
internal fun PageNavButton(direction: Int, colors: ProgressPalette) {
    // The characters are single angle quotation marks, left and right.
    Text(if (direction == 0) "\u2039" else "\u203a", color = colors.ink, fontSize = 30.sp)
}
