/*
 * Starts the given review task through the controller's startTask.
 */
package app.grammar

import app.review.ReviewRead

private suspend fun GrammarController.processTask(task: ReviewRead) =
    startTask(task)
