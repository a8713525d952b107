/*
 * Pairs a user id with a session string as one immutable value.
 */
package com.dalrenex.talk.core.home

data class ReminderAccount(
  val userId: String,
  val session: String,
)
