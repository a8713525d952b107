/*
 * Tracks membership-expiry prompt state for the current account and fetches the companion contact
 * shown with it. status reads the host's user record plus the locally recorded expiry kind.
 * expired records that kind and reports whether the 20-second dismissal window has passed, and
 * refresh clears the kind once a refreshed record is active. reset bumps generation so that
 * suspended refresh and contact calls started earlier no longer write their results. contact
 * shares one in-flight lookup among concurrent callers through the Contact waiter list.
 */
package com.dalrenex.talk.core.membership

import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlin.coroutines.suspendCoroutine
import v2.q_2
import v2.r
import v2.*

class MembershipAccess(
    private val host: MembershipHost
) {
    // Non-null once expired has been called, and status then reports expiry regardless of the user
    // record.
    private var kind: String? = null
    private var closedAt: Long = 0
    // Incremented by reset; suspend calls capture it before suspending and compare it afterwards.
    private var generation = 0L
    private var contact: Contact? = null
    private var companionName: String = ""

    // One running companion lookup, keyed by account and generation; its waiters are resumed with
    // this lookup's result.
    class Contact(val owner: String, val run: Long) {
        val waiters = mutableListOf<Continuation<String?>>()
    }

    fun companionName(): String = companionName

    fun status(user: r? = host.user()): MembershipStatus? {
        if (host.account().isNullOrEmpty() || (user == null && kind == null)) return null
        val expiresAt = user?.o("membershipExpiresAt")
        if (kind != null || text(user, "membershipStatus") == "expired")
            return MembershipStatus(expired = true, trial = kind == "free_trial", expiresAt = expiresAt)
        val days = if (text(user, "membershipStatus") == "active")
            number(user?.o("membershipRemainingDays")) else Double.NaN
        // NaN (not active or unknown) never passes this check
        if (days <= 3.0) return MembershipStatus(expired = false, days = Math.max(1.0, days), expiresAt = expiresAt)
        return null
    }

    fun dismiss() {
        closedAt = host.now()
    }

    fun expired(detail: r): Boolean {
        kind = if (text(detail, "membershipExpiredKind") == "free_trial") "free_trial" else "renewal"
        // With closedAt 0 (never dismissed) this is true whenever now exceeds 20000; after a
        // dismiss at time t it stays false until t+20000.
        return host.now() - closedAt > 20_000
    }

    fun reset() {
        generation++
        kind = null
        closedAt = 0
        contact = null
        companionName = ""
    }

    suspend fun refresh(force: Boolean): MembershipRefresh {
        val previousExpiry = host.user()?.o("membershipExpiresAt")
        val account = host.account()
        val run = generation
        val next = host.refresh()
        val ok = (text(next, "membershipStatus") == "active" ||
                    text(next, "membershipStatus") == "permanent") &&
            (force || next.o("membershipExpiresAt") != previousExpiry)
        // Skipped if the account changed or reset ran while host.refresh was suspended.
        if (ok && account == host.account() && run == generation) kind = null
        return MembershipRefresh(ok, next)
    }

    suspend fun contact(): String? {
        val account = host.account()
        val run = generation
        // Re-checked after each request so that stale responses leave companionName and the value
        // untouched.
        fun valid(): Boolean = generation == run && host.account() == account
        if (account.isNullOrEmpty()) {
            companionName = ""
            return ""
        }
        // Join the lookup already running for the same account and generation
        contact?.let { current ->
            if (current.run == run && current.owner == host.account()) {
                return suspendCoroutine { current.waiters.add(it) }
            }
        }
        val current = Contact(account, run)
        contact = current
        companionName = ""
        var value = ""
        var failure: CancellationException? = null
        try {
            try {
                val response = try {
                    host.request("/api/app/invitations/companion") as r
                } catch (caught: Exception) {
                    // Only a 404 becomes a substituted response; other failures reach the outer
                    // catch.
                    if (caught is CancellationException || httpStatus(caught) != 404) throw caught
                    // 404 is treated as "no companion assigned"
                    r().apply {
                        add("companion", q_2.INSTANCE)
                    }
                }
                if (valid()) {
                    val companion = response.o("companion")
                    when {
                        companion != null && companion !is q_2 && truth(companion) ->
                            companion.f().let {
                                // Falls back to a fixed default name when the name text is empty.
                                companionName = text(it, "name").ifEmpty { "伴学老师" }
                                value = text(it, "contactQrUrl").trim()
                            }

                        // A 404 ends up here because its substituted response holds q_2.INSTANCE;
                        // the QR link then comes from the membership-expired public settings and
                        // companionName stays empty.
                        companion is q_2 -> {
                            val settings =
                                host.request("/api/reading-placement/public-settings/membership-expired") as r
                            if (valid()) value =
                                text(settings, "companionWechatQrUrl").trim()
                        }
                    }
                }
            } catch (caught: Exception) {
                // Non-cancellation failures are swallowed, so this caller and its waiters get an
                // empty string.
                if (caught is CancellationException) failure = caught
                if (valid()) companionName = ""
            }
        } finally {
            // The identity check keeps a newer lookup, started after reset, from being cleared.
            if (contact === current) contact = null
            // Copied before iterating; every waiter sees the same value or cancellation as this
            // caller.
            current.waiters.toList().forEach { waiter ->
                waiter.resumeWith(
                    failure?.let { error -> Result.failure(error) } ?: Result.success(value)
                )
            }
        }
        failure?.let { throw it }
        return value
    }

    private fun httpStatus(caught: Exception): Int? = (caught as? MembershipHttpFailure)?.status
}
