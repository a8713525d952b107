/*
 * Holds the membership panel's UI state for the current host account and notifies subscribers
 * after each change. Every public entry point first checks whether the host account has changed;
 * if it has, access and state are reset. A revision counter is captured before each suspend call
 * and compared afterwards, so a result that arrives after a close, reset or account switch is
 * dropped. The panel is opened with open(), checked with refresh(), and ended with close().
 */
package com.dalrenex.talk.core.membership

import com.google.gson.JsonObject
import java.time.ZoneId
import java.util.concurrent.CancellationException

class MembershipController(
    private val host: MembershipHost,
    private val zone: ZoneId = ZoneId.systemDefault(),
) {
    val access = MembershipAccess(host)
    private var owner = host.account()
    /**
     * Raised by owner changes, close, reset and open; refresh only reads it, so that async work
     * can tell whether the panel was reset while it waited.
     */
    private var revision = 0L
    private val listeners = mutableSetOf<() -> Unit>()
    var state = MembershipUiState()
        get() {
            // Reading state right after an account switch returns a fresh, empty state rather than
            // the previous account's panel.
            ensureOwner()
            return field
        }
        private set

    val strip: MembershipStrip?
        get() {
            ensureOwner()
            return membershipStrip(access.status(), zone)
        }

    private fun emit() {
        // The set is copied first so a listener can unsubscribe while callbacks are still running.
        listeners.toList().forEach { it() }
    }

    private fun ensureOwner() {
        val account = host.account()
        if (owner == account) return
        owner = account
        revision += 1
        access.reset()
        state = MembershipUiState()
    }

    fun close(dismiss: Boolean = true) {
        if (dismiss) access.dismiss()
        revision += 1
        state = MembershipUiState()
        emit()
    }

    fun onExpired(detail: JsonObject): Boolean {
        ensureOwner()
        val show = access.expired(detail)
        // Only a JSON boolean updates the host; strings, numbers and a missing key are ignored.
        detail.get("wecomAdded")
            ?.takeIf { it.isJsonPrimitive && it.asJsonPrimitive.isBoolean }
            ?.let { host.setWecomAdded(it.asBoolean) }
        emit()
        return show
    }

    suspend fun open() {
        ensureOwner()
        if (state.open) return
        val ownerId = owner
        // For example, revision 4 becomes post 5; a close during contact() raises it to 6, so the
        // check after the call returns without writing state.
        val post = revision + 1
        revision = post
        state = MembershipUiState(
            open = true,
            view = membershipView(access.status(), host.user(), zone),
            qrLoading = true,
        )
        emit()
        val contact = access.contact()
        // The contact result is kept only if the same account still owns the panel, no other
        // revision happened, and the panel is still open.
        if (owner != ownerId || revision != post || host.account() != ownerId || !state.open) return
        state = state.copy(qrLoading = false, qrUrl = contact.orEmpty(), teacherName = access.companionName())
        emit()
    }

    suspend fun refresh() {
        ensureOwner()
        if (!state.open || state.busy) return
        val ownerId = owner
        val post = revision
        // A missing view counts as expired.
        val expired = state.view?.expired ?: true
        state = state.copy(busy = true, note = "")
        emit()
        val result = try {
            access.refresh(expired)
        } catch (error: Exception) {
            // Cancellation is rethrown so coroutine cancellation is not reported as an error note.
            if (error is CancellationException) throw error
            if (owner == ownerId && revision == post && host.account() == ownerId && state.open) {
                state = state.copy(busy = false, note = error.message.orEmpty())
                emit()
            }
            return
        }
        if (owner != ownerId || revision != post || host.account() != ownerId || !state.open) return
        if (!result.renewed) {
            state = state.copy(busy = false, note = "还没查到新的会员卡，老师发卡后再点一次")
            emit()
            return
        }
        // The panel is closed before the toast without dismissing access, and the revision bump
        // stops any stale open() from writing.
        close(dismiss = false)
        // A permanent membership has no end date, so the toast omits it.
        val days = text(result.user, "membershipStatus") == "permanent"
        host.toast(
            if (days) "续费成功 🎉" else "续费成功 🎉 会员到 ${memberDate(result.user["membershipExpiresAt"], zone)}"
        )
        host.afterRenewed(expired)
    }

    fun reset() {
        owner = host.account()
        revision += 1
        access.reset()
        state = MembershipUiState()
        emit()
    }

    fun subscribe(listener: () -> Unit): () -> Unit {
        listeners.add(listener)
        return { listeners.remove(listener) }
    }
}
