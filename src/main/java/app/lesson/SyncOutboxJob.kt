/*
 * Records a map recommendation cursor for one session into the user's stored progress and queues
 * it for sync. run yields first and writes only while the session still belongs to profile. It
 * then saves progress, replaces matching outbox entries, refreshes the UI state and asks for a
 * sync. On every exit it releases its entry in the view model's cursor cache.
 */
package app.lesson

import app.lesson.AppUi as BookUiState

import com.dalrenex.talk.core.Account
import com.dalrenex.talk.core.ProgressRecord
import com.dalrenex.talk.core.obj
import com.dalrenex.talk.core.progress.MapCursorView
import com.dalrenex.talk.core.progress.MapRecommendationCursor
import com.dalrenex.talk.data.AccountOwner
import com.dalrenex.talk.data.AccountSession
import com.dalrenex.talk.data.LocalStore
import com.dalrenex.talk.data.Outbox
import kotlinx.coroutines.yield
import java.util.UUID

class SyncOutboxJob(
    val boundary: LearningViewModel,
    val profile: AccountOwner,
    val detailFlows: Account,
    val session: String,
    val cursor: MapCursorView,
    val requestId: Long,
    val cursorKey: String,
) {
    suspend fun run() {
        val host = this.boundary
        try {
            // Suspends once, so a cancellation before any work ends the job here with only the
            // finally block running.
            yield()
            val acct: AccountSession = host.accountSession
            val ctrl: LocalStore = host.localStore
            if (acct.current(this.profile)) {
                val progress = ctrl.progress(this.detailFlows.getUser().getId())
                val cursor: ProgressRecord? =
                    MapRecommendationCursor.record(
                        this.session,
                        this.cursor,
                        progress.obj("cursor:map-${this.session}"),
                        this.requestId,
                        true,
                    )
                // When record returns null, nothing is written and no sync is requested.
                if (cursor != null) {
                    progress.put(cursor.getKey(), MapRecommendationCursor.json(cursor))
                    ctrl.progress(this.detailFlows.getUser().getId(), progress)
                    // Replace queued entries for this record unless they belong to the completed session
                    val next = ctrl.outbox(this.detailFlows.getUser().getId()).filter {
                        // Example: with queued entries A and B keyed k and m and a new cursor
                        // keyed k, A is dropped unless its session id matches this profile's
                        // completed session, B stays, and a new entry with a random id is
                        // appended.
                        it.getRecord().getKey() != cursor.getKey() || it.getSessionId() == host.completedIds?.takeIf { completed -> completed.first == this.profile }?.second
                    } +
                        Outbox(UUID.randomUUID().toString(), cursor)
                    ctrl.outbox(this.detailFlows.getUser().getId(), next)
                    // pendingCount is read back from the store after the write, so it counts the
                    // new entry.
                    host.updateState(
                        (host.uiStore.state.value as BookUiState).copy(
                            progress = progress,
                            pendingCount = ctrl.outbox(this.detailFlows.getUser().getId()).size,
                        ),
                    )
                    host.syncAccount(false)
                }
            }
        } finally {
            // Removes the cache entry only if it still holds this job's cursor, so a newer cursor
            // stored under the same key is kept.
            if (host.cursorCache[this.cursorKey] == this.cursor) {
                host.cursorCache.remove(this.cursorKey)
            }
        }
    }
}
