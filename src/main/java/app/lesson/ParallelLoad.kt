/*
 * Runs the books loader and a reader delay job at the same time and returns the books once both
 * finish; inside coroutineScope, a failure in either one cancels the other and is rethrown.
 */
package app.lesson

import app.lesson.LearningViewModel as BookViewModel

import com.dalrenex.talk.core.ReviewContext
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

internal class ParallelLoad(
  private val context: ReviewContext,
  private val session: BookViewModel,
) {
    suspend fun run(): Any =
      coroutineScope {
        val books = async { BooksLoader(context, session).run() }
            val reader =
                async {
                    ReaderDelayJob(session).run()
                }
        books.await().also { reader.join() }
      }
}
