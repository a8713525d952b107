/*
 * One day of a week goal, flagged as studied and as today.
 */
package com.dalrenex.talk.core.weekly

data class WeekDay(val date: String, val studied: Boolean, val isToday: Boolean)
