/*
 * Fetches one lesson slot from the demo source or the API and caches it in the speech player under
 * cacheKey, but only while the request is still the latest one for the same account, screen and
 * book.
 */
package app.lesson

import com.dalrenex.talk.core.Lesson
import com.dalrenex.talk.data.DemoSource
import java.util.concurrent.CancellationException

private class LessonLoader3(
      private val session: BookViewModel,
      private val slot: Int,
      private val requestId: Long,
      private val expectedKey: String,
      private val mode: AppScreen,
      private val bookId: String,
      private val cacheKey: String,
    ) {
      suspend fun run() {
        val lesson: Lesson? =
          try {
              if (session.stateHolder.value.demo) {
                  DemoSource.lesson(session.appContext(), slot)
                } else {
                  session.apiClient.lesson(slot, false)
                }
            } catch (exception: CancellationException) {
              throw exception
            } catch (_: Exception) {
              null
            }
          if (lesson != null && requestId == session.actionCount && expectedKey == session.bookRepository2.account.currentKey()) {
              val saved = session.stateHolder.value
              // Falls back to the reader's id when there is no session id.
              val currentId = saved.session?.id ?: saved.reader?.id
              if (mode == saved.screen && bookId == currentId) {
                  session.restartSubscription()
                  session.speechPlayer.put(cacheKey, lesson)
                }
            }
      }
}
