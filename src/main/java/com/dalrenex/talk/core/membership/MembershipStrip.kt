package com.dalrenex.talk.core.membership

/** Status-strip line for the membership state. */
data class MembershipStrip(val label: String, val action: String, val expired: Boolean)
