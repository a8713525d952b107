/*
 * Reuses a book from the model's current books when one has the requested id, and only otherwise
 * loads the lesson and builds a book from it.
 */
package app.words

import com.dalrenex.talk.core.words.WordBook
import com.dalrenex.talk.core.words.wordsFromLesson

class LoadWordBook(
    private val model: WordSessionModel,
    private val bookId: Int,
) {
    suspend fun load(): WordBook {
        model.currentBooks().firstOrNull { it.id == bookId }?.let { return it }
        val lesson = model.host.loadLesson(bookId)
        return wordsFromLesson(lesson)
    }
}
