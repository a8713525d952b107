/*
 * Refreshes word data for the current book lesson in up to five rounds. Each round finds the
 * current "book" line whose node is a WORDS map with no collected words, loads its filtered words,
 * then bumps studyItemsLoadVersion.
 */
package app.lesson

import com.dalrenex.talk.core.MapKind
import com.dalrenex.talk.data.AccountOwner

import java.util.concurrent.CancellationException

private class CurrentBookRefresher(
    private val service: LearningViewModel,
    private val owner: AccountOwner,
) {
    suspend fun run() {
        repeat(5) {
            if (!service.accountSession.current(owner)) return
            // When no line qualifies, the loop ends before the round limit.
            val lessonId = nextWordLesson() ?: return
            try {
                service.analytics3.loadFilteredWords(lessonId)
                // The owner is checked again because the load suspends and the account may have
                // switched in the meantime.
                if (!service.accountSession.current(owner)) return
                service.updateState(
                    service.stateHolder.value.copy(studyItemsLoadVersion = service.stateHolder.value.studyItemsLoadVersion + 1L),
                )
            } catch (error: CancellationException) {
                // Cancellation is rethrown so the coroutine stops; any other error quietly ends
                // the refresh.
                throw error
            } catch (error: Exception) {
                return
            }
        }
    }

    private fun nextWordLesson(): Int? {
        val view = loadLinesFor(service, "book").firstOrNull { it.status == "current" } ?: return null
        val book = view.node.book ?: return null
        val lessonId = book.lessonId
        return lessonId.takeIf { view.node.kind == MapKind.WORDS && service.collectWords(it) == null }
    }
}
