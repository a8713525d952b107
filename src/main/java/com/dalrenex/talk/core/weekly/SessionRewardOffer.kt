/*
 * Gates a session reward offer on login, check-in and current(), and rechecks current() after
 * refreshing today's data.
 */
package com.dalrenex.talk.core.weekly

import java.util.concurrent.CancellationException

object SessionRewardOffer {
    suspend fun prepare(host: SessionRewardOfferHost): Boolean {
        if (!host.loggedIn()) return false
        host.awaitCheckIn()
        if (!host.current()) return false
        host.weekReady()
        return try {
            host.refreshToday()
            host.current()
        } catch (e: Exception) {
            // Cancellation is rethrown so the suspended caller still stops; any other refresh
            // failure just yields false.
            if (e is CancellationException) throw e
            false
        }
    }
}
