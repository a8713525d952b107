/*
 * Shows a short loading message in a column, with an optional progress spinner above it.
 */
package app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** A panel that says what loads, with a spinner when [spinning]. */
@Composable
fun LoadingPanel(text: String, modifier: Modifier, spinning: Boolean) {
    // Spacing with CenterVertically groups the children in the middle of whatever height the
    // caller's modifier gives, 12dp apart. When spinning is false, only the text is there.
    Column(modifier, verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically), horizontalAlignment = Alignment.CenterHorizontally) {
        if (spinning) CircularProgressIndicator()
        Text(text)
    }
}
