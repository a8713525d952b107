/*
 * Loads map data for one account in steps. It first builds progress nodes from the host, falling
 * back to locally stored progress if that fails. It then loads the unit list once per session and
 * finally records loadedAccountId. Between steps, ensureSameAccount aborts with
 * CancellationException if the user has switched. Every exception, including that cancellation, is
 * returned as Result.failure rather than thrown.
 */
package app.obteno.ui

import com.dalrenex.talk.core.arrayObjects
import com.dalrenex.talk.core.obteno.Obteno
import java.util.concurrent.CancellationException

class LoadObtenoUnits(private val owner: LessonSession, private val accountId: String) {
    suspend fun run(): Result<Unit> {
        return try {
            try {
                val progress = owner.host.fetchProgress()
                ensureSameAccount(owner, accountId)
                owner.progressNodes = LessonSession.parseProgressNodes(progress)
            } catch (e: CancellationException) {
                // Rethrown so that an account switch skips the local fallback; the outer catch
                // still turns it into a failure.
                throw e
            } catch (e: Exception) {
                // Remote progress failed; rebuild it from the locally stored copy
                ensureSameAccount(owner, accountId)
                val fallback = v2.r()
                val host = owner.host
                val profileId = host.activeProfileId()
                // With no active profile, the nodes entry is an empty v2.r() value rather than
                // stored progress.
                fallback.j("nodes", if (profileId != null) host.services.progressStore.progress(profileId).toJson() else v2.r())
                owner.progressNodes = LessonSession.parseProgressNodes(fallback)
            }
            // Units are requested only while none are pending and toggled is false; setting
            // toggled afterwards makes later runs skip the request.
            if (owner.pendingLessons.isEmpty() && !owner.toggled) {
                ensureSameAccount(owner, accountId)
                val units = owner.host.services.apiClient.request("/api/obteno/units?clientCapabilities=obteno_v3", null).f()
                ensureSameAccount(owner, accountId)
                owner.pendingLessons = units.arrayObjects("units").map(Obteno::parseUnit)
                owner.toggled = true
            }
            ensureSameAccount(owner, accountId)
            owner.loadedAccountId = accountId
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    companion object {
        /**
         * Compares against the live user id, so any call after an account switch throws.
         */
        fun ensureSameAccount(owner: LessonSession, accountId: String) {
            if (owner.host.currentUserId() != accountId) {
                throw CancellationException("Map account changed")
            }
        }
    }
}
