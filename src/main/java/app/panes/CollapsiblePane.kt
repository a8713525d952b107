package app.panes

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import app.text.localized

/** A pane that the learner may fold away when [collapsible]; folded, only its toggle shows. */
@Composable
fun CollapsiblePane(modifier: Modifier, collapsible: Boolean, content: @Composable () -> Unit) {
    var open by rememberSaveable { mutableStateOf(true) }
    if (!collapsible) {
        Box(modifier) { content() }
        return
    }
    Column(modifier) {
        TextButton({ open = !open }) { Text(localized(if (open) "收起对话" else "展开对话")) }
        if (open) content()
    }
}
