/*
 * Gets one book's lesson from the demo source in demo mode. Otherwise it uses the offline copy, or
 * calls the network API when no offline body exists. Then it turns the lesson into words.
 */
package app.lesson

import com.dalrenex.talk.core.ShelfBook
import com.dalrenex.talk.core.words.wordsFromLesson
import com.dalrenex.talk.data.DemoSource

internal suspend fun BookViewModel.lessonWordsLoader(book: ShelfBook): List<Word> {
    val lesson = if (stateHolder.value.demo) {
        DemoSource.lesson(localStore, book.lessonId)
    } else {
        offlineLessons.body(book.lessonId) ?: apiClient.lesson(book.lessonId, false)
    }
    return wordsFromLesson(lesson)
}
