package app.lesson

import app.lesson.LearningViewModel as BookViewModel
import kotlinx.coroutines.CoroutineScope

class ViewModelCollectLambda(@JvmField val viewModel: BookViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        // p1 is ignored. Every invocation reloads the latest progress.
        viewModel.bookHolder.loadLatestProgress()
    }
}
