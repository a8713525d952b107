/*
 * Drives MembershipAccess through a fake MembershipHost whose user, refreshed user and clock each
 * test sets by hand. status() reads the host's user or one it is given. expired() and dismiss()
 * use the host's now() to time the dialog's pause. refresh() compares against what the host's
 * refresh returns.
 */
package com.dalrenex.talk.core.membership

import com.google.gson.JsonObject
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** When the membership shows as expiring or expired, when its dialog may open again, and what counts as renewed. */
class MembershipAccessTest {
    private class Host(var user: JsonObject?, var next: JsonObject = JsonObject()) : MembershipHost {
        /**
         * The clock now() returns; tests move it in milliseconds.
         */
        var time = 100_000L
        override fun user() = user
        override fun account() = "1:7"
        override fun toast(message: String) = Unit
        override suspend fun request(path: String): Any = JsonObject()
        /**
         * Gives next, which the refresh test swaps between calls.
         */
        override suspend fun refresh() = next
        override fun afterRenewed(flashNote: Boolean) = Unit
        override fun setWecomAdded(value: Boolean) = Unit
        override fun now() = time
    }

    private fun user(status: String, days: Any? = null, expires: String = "2025-01-10") = JsonObject().apply {
        addProperty("membershipStatus", status)
        // Through Gson a number or a string such as "soon" can be stored; a null days leaves the
        // field out.
        days?.let { add("membershipRemainingDays", com.google.gson.Gson().toJsonTree(it)) }
        addProperty("membershipExpiresAt", expires)
    }

    @Test
    fun onlyAnExpiredOrNearlyEndedMembershipHasAStatus() {
        val host = Host(user("active", 4))
        val access = MembershipAccess(host)
        // With 4 days left there is no status; 3 days gives one with days 3.0, and a non-number
        // gives none.
        assertNull(access.status())
        assertEquals(MembershipStatus(expired = false, days = 3.0, expiresAt = host.user!!["membershipExpiresAt"]), access.status(user("active", 3)))
        assertNull(access.status(user("active", "soon")))
        assertTrue(access.status(user("expired"))!!.expired)
    }

    @Test
    fun aDismissedDialogStaysClosedFor20Seconds() {
        val host = Host(user("active", 10))
        val access = MembershipAccess(host)
        val detail = JsonObject().apply { addProperty("membershipExpiredKind", "free_trial") }
        // A free_trial kind in the detail marks the status as a trial, though the user is active
        // with 10 days left.
        assertTrue(access.expired(detail))
        assertTrue(access.status()!!.trial)
        access.dismiss()
        host.time += 20_000
        // Exactly 20 000 ms after dismiss the dialog stays closed; one millisecond more lets it
        // open again.
        assertFalse(access.expired(detail))
        host.time += 1
        assertTrue(access.expired(detail))
    }

    @Test
    fun aRefreshRenewsOnlyAnActiveMembershipThatChangedUnlessForced() = runBlocking {
        val host = Host(user("active", 2), next = user("active", 2))
        val access = MembershipAccess(host)
        // An unchanged active user renews only when forced; an expired one does not renew even
        // when forced, while a changed permanent one renews unforced.
        assertFalse(access.refresh(force = false).renewed)
        assertTrue(access.refresh(force = true).renewed)
        host.next = user("expired", expires = "2025-02-10")
        assertFalse(access.refresh(force = true).renewed)
        host.next = user("permanent", expires = "2026-01-01")
        assertTrue(access.refresh(force = false).renewed)
    }
}
