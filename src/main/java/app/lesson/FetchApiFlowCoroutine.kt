/*
 * Suspending extension that returns the result of the apiClient flow call.
 */
package app.lesson

import app.lesson.LearningViewModel as BookViewModel

suspend fun BookViewModel.fetchApiFlowCoroutine(): Any? = apiClient.flow()
