package com.dalrenex.talk.core.membership

import v2.o_2

/** Membership state of the current account. */
data class MembershipStatus(
  val expired: Boolean,
  val trial: Boolean = false,
  val days: Double? = null,
  val expiresAt: o_2? = null,
)
