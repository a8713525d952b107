/*
 * Holds seen and spoken string lists, and both default to empty lists.
 */
package com.dalrenex.talk.core.home

data class ReminderHistory(
  val seen: List<String> = emptyList(),
  val spoken: List<String> = emptyList(),
)
