package app.words

import app.ixnevia.PartHighlighter
import com.dalrenex.talk.core.words.WordPart
import kotlinx.coroutines.coroutineScope

/**
 * Marks (highlights) a word part in the popup overlay.
 */
internal class MarkWordPart(
    private val store: WordMemorySession,
    private val part: WordPart,
    private val word: String,
) {
    /**
     * Differs from UnmarkWordPart only in isMarked = true; the word is the origin name.
     */
    suspend fun run() = coroutineScope {
        PartHighlighter(store.animator, part, animate = true, key = word).run()
    }
}
