/*
 * Returns the view model's mapProgress result as a suspending block, so it can be passed to async.
 */
package app.lesson

import kotlinx.coroutines.CoroutineScope
import app.lesson.LearningViewModel as BookViewModel

class ProgressFetchCoroutine(
    private val viewModel: BookViewModel,
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? = viewModel.api.mapProgress()
}
