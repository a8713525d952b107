package widgets

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** A sheet's scroll: the content scrolls vertically in [state]. */
fun Modifier.sheetScroll(state: ScrollState): Modifier = verticalScroll(state)

@Composable
fun rememberSheetScrollState(): ScrollState = rememberScrollState()

/** A line of text, with a spinner before it while something [loading] loads. */
@Composable
fun ProgressText(text: String, modifier: Modifier, loading: Boolean) {
    Row(modifier, horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
        if (loading) CircularProgressIndicator(Modifier.size(18.dp), strokeWidth = 2.dp)
        Text(text)
    }
}
