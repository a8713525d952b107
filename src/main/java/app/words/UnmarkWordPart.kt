package app.words

import app.ixnevia.PartHighlighter
import com.dalrenex.talk.core.words.WordPart
import kotlinx.coroutines.coroutineScope

/**
 * Unmarks (un-highlights) a word part in the popup overlay.
 */
internal class UnmarkWordPart(
    private val store: WordMemorySession,
    private val part: WordPart,
    private val word: String,
) {
    suspend fun run() = coroutineScope {
        // Differs from MarkWordPart only in isMarked = false; the word is the origin name.
        PartHighlighter(store.animator, part, animate = false, key = word).run()
    }
}
