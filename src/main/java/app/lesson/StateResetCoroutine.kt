/*
 * Runs a load block, rethrowing cancellation. Errors are handled only while version and day still
 * match generation and loadVersion, so stale loads leave current state untouched.
 */
package app.lesson

import app.ui.home.BookViewModel
import java.util.concurrent.CancellationException

suspend fun BookViewModel.StateResetCoroutine(version: Long, day: Long, block: suspend () -> Unit) {
    try {
        try {
            block()
        } catch (e: CancellationException) {
            throw e
        } catch (t: Exception) {
            if (version == generation && day == loadVersion) handleError(t)
        }
    } finally {
        // Runs on cancellation too, so a current load never stays marked loading.
        if (version == generation && day == loadVersion) {
            updateState(stateHolder.value.copy(loading = false))
        }
    }
}
