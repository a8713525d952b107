package com.dalrenex.talk.core.membership

/** Content of the membership / QR page. */
data class MembershipView(
  val title: String,
  val sub: String,
  val qrCaption: String,
  val steps: List<String>,
  val keep: String?,
  val button: String,
  val expired: Boolean,
  val trial: Boolean,
)
