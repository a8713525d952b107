package com.dalrenex.talk.core.invitations

import com.google.gson.JsonObject as r

data class InvitationContext(val inviteCode: String, val platform: String, val entryCode: String) {
    fun json(): r = r().also { root ->
        root.addProperty("inviteCode", inviteCode)
        root.add("referralSource", r().also { source ->
            source.addProperty("platform", platform)
            source.addProperty("entryCode", entryCode)
        })
    }
}
