package app.reader.sentences

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.composables.composeInline
import app.review2.ContinueCondition
import app.review2.ReviewContent
import app.words.LocalTranslator
import app.words.showTitleBar
import com.dalrenex.talk.core.ReviewContext
import com.dalrenex.talk.core.ShelfBook

/**
 * The stage review screen's body (ReviewContent.ReviewScreen): the title bar, whose back closes it
 * ([onClose]), and a card per row. A book's row reads it in the reader ([onReader]), the quick
 * quiz's row starts it ([onQuick]); a book whose lesson id is in [closed] shows without opening.
 * [onBookAction] is the caller's other book action, which the rows do not offer.
 */
class ChatMessage(
    private val onClose: () -> Unit,
    val onBookAction: (ShelfBook?) -> Unit,
    private val rows: ContinueCondition,
    private val review: ReviewContext,
    private val closed: Set<*>?,
    private val onQuick: () -> Unit,
    private val onReader: (ShelfBook?) -> Unit,
    private val cover: (String, Modifier, Composer, Int) -> Unit,
) : (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, changed: Int) = composeInline(composer) { Content() }

    @Composable
    private fun Content() {
        val text = LocalTranslator.current
        Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).testTag("stage-review:" + review.key)) {
            showTitleBar(text("阶段练习"), onClose)
            Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                for (row in rows.rows) {
                    val book = row.book
                    // The quick row is tagged by the review key, a book's row by its lesson id.
                    val tag = if (book == null) "stage-quick:" + review.key else "stage-reader:" + book.lessonId
                    val open = book == null || closed?.contains(book.lessonId) != true
                    ReviewContent.ReviewRowCard(
                        row, tag, open, { if (book == null) onQuick() else onReader(book) }, text, cover, currentComposer, 0,
                    )
                }
            }
        }
    }
}
