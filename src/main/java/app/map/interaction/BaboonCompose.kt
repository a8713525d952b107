package app.map.interaction

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.isSpecified
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * A loading note: a spinner with [text]. [inline] puts a small spinner beside the text (inside a
 * sheet or a card); otherwise a larger one stands above the centred text, followed by [subtitle]
 * and [hint] when given. [tag] names the note for tests ("<tag>-loading"); [color] tints the text,
 * the theme's muted ink by default.
 */
@Composable
fun LoadingPlaceholder(
    text: String,
    modifier: Modifier = Modifier,
    inline: Boolean = false,
    subtitle: String? = null,
    hint: String? = null,
    tag: String? = null,
    color: Color = Color.Unspecified,
) {
    val ink = if (color.isSpecified) color else MaterialTheme.colorScheme.onSurfaceVariant
    val tagged = if (tag != null) modifier.testTag("$tag-loading") else modifier
    if (inline) {
        Row(tagged, horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
            CircularProgressIndicator(Modifier.size(16.dp), color = ink, strokeWidth = 2.dp)
            Text(text, color = ink, fontSize = 14.sp, lineHeight = 21.sp)
        }
        return
    }
    Column(tagged, verticalArrangement = Arrangement.spacedBy(10.dp, Alignment.CenterVertically), horizontalAlignment = Alignment.CenterHorizontally) {
        CircularProgressIndicator(Modifier.size(32.dp), color = ink, strokeWidth = 3.dp)
        Text(text, color = ink, fontSize = 16.sp, lineHeight = 24.sp, textAlign = TextAlign.Center)
        subtitle?.let { Text(it, color = ink, fontSize = 14.sp, lineHeight = 21.sp, textAlign = TextAlign.Center) }
        hint?.let { Text(it, color = ink.copy(alpha = 0.7f), fontSize = 13.sp, lineHeight = 19.sp, textAlign = TextAlign.Center) }
    }
}
