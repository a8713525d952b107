/*
 * Waits for the map load, then loads the owner's records; if the owner already holds the session,
 * guest promotion runs alongside.
 */
package app.lesson

import com.dalrenex.talk.data.AccountOwner
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal suspend fun LearningViewModel.accountSwitch(scope: CoroutineScope, owner: AccountOwner): Any? {
    if (sessionOwner == owner) { scope.launch { promoteGuestSession(owner) } }
    mapLoadDeferred.await()
    // Checked after the await because the account may change while waiting.
    if (!accountGuard.current(owner)) throw CancellationException("Map account changed")
    return withBusyAndError { loadRecords(owner) }
}
