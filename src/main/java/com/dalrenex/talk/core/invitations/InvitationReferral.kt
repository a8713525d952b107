/*
 * Keeps one pending invitation in InvitationStorage for registration and the referral field.
 * captureParams and captureUrl store a valid code only when none is pending. remember writes the
 * code with a timestamp from now. Every read goes through pending, which deletes a stale or
 * malformed record as it reads.
 */
package com.dalrenex.talk.core.invitations

import v2.q_2
import v2.r
import v2.s_2
import v2.*

class InvitationReferral(
    private val storage: InvitationStorage,
    private val now: () -> Double = { System.currentTimeMillis().toDouble() },
    private val platform: String = "android",
) {
    fun captureParams(params: Map<String, String>): InvitationContext? {
        val invite = params["inviteCode"].orEmpty().ifEmpty { params[""].orEmpty() }
        // A valid code never replaces one that is still pending, and the entry defaults to
        // h5_link.
        if (InvitationRules.valid(invite) && pending() == null) remember(invite, params["entry"].orEmpty().ifEmpty { "h5_link" })
        return pending()
    }

    fun captureUrl(url: String): InvitationContext? = captureParams(InvitationRules.query(url))

    fun registrationContext(method: String, code: String? = null): r {
        if (method != "code") return r()
        // A trimmed code that differs from the pending one replaces it with entry manual, and
        // remember throws if the new code fails validation.
        if (code != null && code.trim() != pending()?.inviteCode.orEmpty()) remember(code)
        return pending()?.json() ?: r()
    }

    fun field(): ReferralFieldState {
        val pending = pending()
        return ReferralFieldState(
            pending?.inviteCode.orEmpty(),
            pending != null,
            if (pending != null) "已保留邀请信息，新用户注册时自动关联。" else "仅新用户注册时使用，已有账号保持原归属。",
        )
    }

    fun acceptedLogin() = clear()

    fun clear() = storage.save(null)

    fun remember(inviteCode: String?, entryCode: String = "manual"): InvitationContext? {
        val value = inviteCode.orEmpty().trim()
        // Blank input clears storage, and the entry code is cut to 80 characters below.
        if (value.isEmpty()) return null.also { clear() }
        require(InvitationRules.valid(value)) { "" }
        storage.save(r().also { root ->
            root.m("inviteCode", value)
            root.m("entryCode", entryCode.take(80))
            root.l("", now())
        })
        return pending()
    }

    fun pending(): InvitationContext? {
        val root = storage.load()
        val timestamp = root?.get("")?.takeIf { it is s_2 && it.asJsonPrimitive.isNumber }?.asDouble
        val invite = root?.o("inviteCode")?.takeIf { it is s_2 }?.i()
        // A stored invitation expires seven days after it was saved.
        if (root == null || !InvitationRules.valid(invite) || timestamp == null ||
            !timestamp.isFinite() || timestamp > now() || now() - timestamp > 604_800_000.0
        ) return null.also { clear() }
        return InvitationContext(invite!!, platform, root.o("entryCode")?.takeIf { it !is q_2 }?.i().orEmpty())
    }
}
