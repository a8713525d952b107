package app.links

import androidx.compose.foundation.clickable
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/** A text link; a [strong] one is bold. */
@Composable
fun ActionLink(text: String, strong: Boolean = false, onClick: () -> Unit) {
    Text(
        text,
        Modifier.clickable(role = Role.Button, onClick = onClick),
        color = MaterialTheme.colorScheme.secondary,
        fontSize = 14.sp,
        fontWeight = if (strong) FontWeight.Bold else FontWeight.Medium,
        lineHeight = 21.sp,
    )
}
