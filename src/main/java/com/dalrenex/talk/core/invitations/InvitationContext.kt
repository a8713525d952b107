/*
 * Holds one invitation's code, platform and entry code, and builds an r nesting platform and entry
 * code under referralSource.
 */
package com.dalrenex.talk.core.invitations

import v2.r
import v2.*

data class InvitationContext(val inviteCode: String, val platform: String, val entryCode: String) {
    fun json(): r = r().also { root ->
        root.m("inviteCode", inviteCode)
        root.j("referralSource", r().also { source ->
            source.m("platform", platform)
            source.m("entryCode", entryCode)
        })
    }
}
