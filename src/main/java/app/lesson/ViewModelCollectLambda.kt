/*
 * Each invocation ignores its argument and calls loadLatestProgress on viewModel.bookHolder.
 */
package app.lesson

import app.lesson.LearningViewModel as BookViewModel

class ViewModelCollectLambda(@JvmField val viewModel: BookViewModel) : suspend (Z2.B_2) -> Unit {
    override suspend fun invoke(p1: Z2.B_2) {
        viewModel.bookHolder.loadLatestProgress()
    }
}
