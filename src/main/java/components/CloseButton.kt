/*
 * A plain Material 3 text button with a caller-given label.
 */
package components

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** A sheet's close button: [text] names it. */
@Composable
fun CloseButton(text: String, onClick: () -> Unit, modifier: Modifier = Modifier) {
    // The modifier styles the button, not the label.
    TextButton(onClick = onClick, modifier = modifier) { Text(text) }
}
