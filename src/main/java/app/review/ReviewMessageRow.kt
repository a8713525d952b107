/*
 * Draws one conversation message by switching on item.kind. Each kind is laid out in a full-width
 * box, and one shared bubble style is placed left, right or centre. The "line" kind reads
 * session.soundOn to decide which language leads. The "got" and "sentence" cards hand the tapped
 * item back to session.soundPage.
 */
package app.review

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.text.localized
import com.dalrenex.talk.core.string

/**
 * One message of a practice session's conversation, by its kind: a system note, the teacher's
 * line (the teacher's language first, the other under it) with its phrases, the child's words, a
 * reading attempt, a sentence card (tapped, it plays), a goal reached, a finished task.
 */
@Composable
fun ReviewMessageRow(item: ReviewHistory, session: PracticeSession) {
    val colors = MaterialTheme.colorScheme
    // Shared bubble style; each branch adds its own alignment to it, so the style and the side are
    // set separately.
    val bubble = Modifier.background(colors.surfaceVariant, RoundedCornerShape(14.dp)).padding(12.dp, 8.dp)
    Box(Modifier.fillMaxWidth()) {
        // The when has no else, so a kind not listed here draws nothing.
        when (item.kind) {
            "system", "goal" -> Text(localized(item.zh), Modifier.align(Alignment.Center), color = colors.onSurfaceVariant, fontSize = 13.sp)
            "line" -> Column(bubble.align(Alignment.CenterStart)) {
                // Blank text falls back to the other language. For example, with soundOn and zh
                // blank, en leads; second is then en as well.
                val first = if (session.soundOn) item.zh.ifBlank { item.en } else item.en.ifBlank { item.zh }
                val second = if (session.soundOn) item.en else item.zh
                Text(first, fontSize = 16.sp)
                // The second line is skipped when it is blank or equal to the first, so the
                // fallback case above shows the text only once.
                if (second.isNotBlank() && second != first) Text(second, color = colors.onSurfaceVariant, fontSize = 14.sp)
                // Only ReviewPhrase entries of sequence are drawn, and a null sequence draws none.
                item.sequence?.filterIsInstance<ReviewPhrase>()?.forEach { Text(it.text, fontSize = 14.sp) }
            }
            "user" -> Text(item.en, bubble.align(Alignment.CenterEnd))
            "attempt" -> Text(
                (item.read?.text ?: "") + if (item.pass) " ✓" else " ✗",
                bubble.align(Alignment.CenterEnd).testTag("attempt:" + if (item.pass) "pass" else "retry"),
            )
            "got", "sentence" -> Column(bubble.align(Alignment.CenterStart).clickable { session.soundPage(item) }) {
                Text(item.en + if (item.kind == "got") " ✓" else "", fontSize = 16.sp)
                if (item.zh.isNotBlank()) Text(item.zh, color = colors.onSurfaceVariant, fontSize = 14.sp)
            }
            "task" -> item.task?.let { task ->
                Column(bubble.align(Alignment.CenterStart)) {
                    // The prompt goes through the translator; the answer below is shown as stored.
                    Text(localized(task.spec.string("prompt")), color = colors.onSurfaceVariant, fontSize = 13.sp)
                    Text(task.spec.string("answer") + " ✓", fontSize = 15.sp)
                }
            }
        }
    }
}
