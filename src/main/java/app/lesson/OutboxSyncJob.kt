/*
 * Uploads the account's locally queued progress records to the server, one at a time. Each pass
 * takes the first outbox entry, marks the service busy, saves the entry, credits any awarded
 * coins, removes the entry and publishes the new pending count. The loop stops once the owner
 * changes or the outbox is empty. On exit it releases busy and accountJob if they still belong to
 * it, and it restarts sync if entries remain.
 */
package app.lesson

import android.util.Log

import com.dalrenex.talk.core.Account
import com.dalrenex.talk.core.int
import com.dalrenex.talk.data.AccountOwner
import com.dalrenex.talk.data.Outbox

import java.util.concurrent.CancellationException

import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext

internal class OutboxSyncJob(
    private val service: LearningViewModel,
    private val owner: AccountOwner,
    private val account: Account,
) {
    /**
     * Holds the entry last picked up; the error handler reads its key to choose between logging
     * and a user message.
     */
    private var pendingOutbox: Outbox? = null

    private var currentOutbox: Outbox? = null

    suspend fun run() {
        val savedOwner = service.accountSession
        val local = service.localStore
        try {
            while (true) {
                if (!savedOwner.current(owner)) return
                val outbox = local.outbox(account.user.id).firstOrNull() ?: return
                pendingOutbox = outbox
                currentOutbox = outbox
                val syncResult = outbox.record
                service.busy = owner to outbox.sessionId
                val result = service.apiClient.saveProgress(outbox.record)
                // The save suspends, so the owner is checked again before coins are credited.
                // Coins are credited only when awardedCoins is above zero, so a value of 0 skips
                // the call.
                if (savedOwner.current(owner)) {
                    val awarded = result.int("awardedCoins")
                    if (awarded > 0) {
                        service.coinRewards.receive(awarded.toDouble(), result.get("coinBalance")?.asDouble)
                    }
                }
                if (!savedOwner.current(owner)) return
                val holder = service.stateHolder
                val current = currentOutbox
                local.outbox(
                    account.user.id,
                    local.outbox(account.user.id).filterNot {
                        // Only an entry that matches the synced session, key and exact record is
                        // removed, so an entry rewritten during the save stays queued.
                        it.sessionId == current?.sessionId && it.record.key == current?.record?.key && it.record == syncResult
                    },
                )
                service.updateState(holder.value.copy(pendingSync = local.outbox(account.user.id).size))
                service.bindController(null)
            }
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            if (!savedOwner.current(owner)) return
            val outbox = pendingOutbox
            // Only map cursor records waiting: log quietly instead of telling the user.
            if (outbox?.record?.key?.startsWith("cursor:map-") == true &&
                local.outbox(account.user.id).all { it.record.key.startsWith("cursor:map-") }
            ) {
                Log.w("MapProgress", "Administrative progress not synced (${error::class.java.simpleName})")
            } else {
                service.showMessage("学习记录已保存在本机，可稍后重新同步")
            }
        } finally {
            if (service.busy?.first == owner) service.busy = null
            // The job slot is cleared only if it still points at this coroutine, so a newer job
            // started meanwhile is kept.
            if (service.accountJob == currentCoroutineContext()[Job]) service.accountJob = null
            if (service.lastOwner == savedOwner.owner() && !service.stateHolder.value.demo) {
                val activeAccount = savedOwner.account
                // Entries left after an error or exit trigger another sync, but only for the same
                // owner and outside demo mode.
                if (activeAccount?.user?.id?.let(local::outbox)?.isNotEmpty() == true) {
                    service.syncAccount(false)
                }
            }
        }
    }
}
