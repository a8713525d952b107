/*
 * Bundles three boolean flags, a label string and a recommend value, which may be null.
 */
package com.dalrenex.talk.core.home

import v2.r

data class ReminderView(
  val visible: Boolean,
  val helloVisible: Boolean,
  val playing: Boolean,
  val ariaLabel: String,
  val recommend: r?,
)
