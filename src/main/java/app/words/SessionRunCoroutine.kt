/*
 * Runs a suspend block with a StaleCheckLambda built for this controller, category and key; the
 * same check decides whether errors are shown and whether the session's loading state is
 * finalized.
 */
package app.words

import app.review.StaleCheckLambda
import java.util.concurrent.CancellationException

suspend fun SessionRunCoroutine(
    controller: WordSessionModel,
    category: Long,
    key: Long,
    run: suspend (StaleCheckLambda) -> Unit,
) {
    val current = StaleCheckLambda(
        controller = controller,
        category = category,
        key = key,
        2,
    )
    try {
        run(current)
    } catch (error: Exception) {
        // Cancellation ends the run quietly; other failures are shown while still current.
        if (error !is CancellationException && current()) {
            controller.host.viewModel.showMessage(error.message.orEmpty())
        }
    } finally {
        // Checked again after the run, so a run whose check no longer passes leaves loading and
        // the version untouched.
        if (current()) {
            controller.loading = false
            controller.bumpVersion()
        }
    }
}
