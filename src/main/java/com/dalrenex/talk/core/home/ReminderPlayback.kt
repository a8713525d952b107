/*
 * Pairs a generation number with a suspend function that callers can await.
 */
package com.dalrenex.talk.core.home

data class ReminderPlayback(val generation: Long, val await: suspend () -> Unit)
