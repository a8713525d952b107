package com.dalrenex.talk.core.membership

/** Visible state of the membership / QR modal. */
data class MembershipUiState(
  val open: Boolean = false,
  val view: MembershipView? = null,
  val qrLoading: Boolean = false,
  val qrUrl: String = "",
  val teacherName: String = "",
  val busy: Boolean = false,
  val note: String = "",
)
