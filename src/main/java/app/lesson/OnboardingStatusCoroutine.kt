/*
 * Refreshes the placement flags in the view model's state from the onboarding-status endpoint. The
 * response is dropped if the owner's account session is no longer current. An unfinished placement
 * clears hasFinishedPlacement only on a non-forced run (force 0). A finished one stores the
 * recommended level and timestamp. Failures other than cancellation set the flag to false only
 * when it was still null.
 */
package app.lesson

import app.lesson.LearningViewModel as BookViewModel

import com.dalrenex.talk.core.boolean
import com.dalrenex.talk.core.obj
import com.dalrenex.talk.core.string
import com.dalrenex.talk.core.placement.PlacementRules
import com.dalrenex.talk.data.AccountOwner
import com.dalrenex.talk.data.placementTimestamp
import java.util.concurrent.CancellationException

/** Yerleştirme durumunu sunucudan çeker; hesap artık güncel değilse hiçbir şey yapmaz. */
private suspend fun BookViewModel.runOnboardingRefresh(owner: AccountOwner, force: Int) {
    try {
        val data = apiClient.request("/api/reading-placement/onboarding-status").asJsonObject
        if (!accountSession.current(owner)) return

        val latest = data.obj("latestSession")
        val recommendedName = latest?.get("recommendedLevel")?.asString
        val recommendedLevel = recommendedName
            ?.let { PlacementRules.levelNo(it) } ?: 0
        // Placement counts as finished only with a positive level, so a missing recommendedLevel
        // gives 0 and is treated as unfinished.
        val hasFinished = data.boolean("hasFinishedPlacement") && recommendedLevel > 0

        if (!hasFinished) {
            if (force == 0) {
                updateState(stateFlow.value.copy(hasFinishedPlacement = false))
            }
            return
        }

        // Prefers finishedAt and falls back to createdAt.
        val updatedAt = placementTimestamp(
            latest?.let { it.string("finishedAt", it.string("createdAt")) } ?: ""
        )

        val currentState = stateFlow.value
        // Zorunlu yenilemede yalnızca bir dakikadan daha yeni sonuç uygulanır.
        if (force != 0 && updatedAt <= currentState.placementStatusUpdatedAt + 60_000) return

        updateState(
            currentState.copy(
                hasFinishedPlacement = true,
                recommendedPlacementLevel = recommendedLevel,
                placementStatusUpdatedAt = updatedAt
            )
        )
    } catch (e: CancellationException) {
        // Cancellation is rethrown so that the generic Exception handler below does not swallow
        // coroutine cancellation.
        throw e
    } catch (e: Exception) {
        if (accountSession.current(owner) && stateFlow.value.hasFinishedPlacement == null) {
            updateState(stateFlow.value.copy(hasFinishedPlacement = false))
        }
    }
}
