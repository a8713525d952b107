/*
 * Fetches remote progress and, only while the given owner is still the current account, puts it
 * into UI state beside that user's saved progress and syncs; on cancellation it clears the loading
 * flag first.
 */
package app.lesson

import com.dalrenex.talk.data.AccountOwner
import kotlinx.coroutines.coroutineScope

suspend fun LearningViewModel.refreshAccount(id: AccountOwner) {
    try {
        val progress = coroutineScope { apiClient.mapProgress() }

        // Checked after the suspending fetch, since the account may change while it runs.
        if (!accountSession.current(id)) return

        val current = accountSession.account!!

        val saved = localStore.progress(current.user.id)

        updateState(
            uiState.value.copy(
                remoteProgress = progress,
                localProgress = saved,
            )
        )
        syncProgress()
    } catch (error: java.util.concurrent.CancellationException) {
        // Nothing loaded yet for the still-current owner: clear the loading flag.
        if (accountSession.current(id) && uiState.value.remoteProgress.isEmpty()) {
            updateState(
                uiState.value.copy(
                    loading = false,
                )
            )
        }

        throw error
    }
}
