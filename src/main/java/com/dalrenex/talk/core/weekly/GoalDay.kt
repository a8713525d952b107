/*
 * Immutable record of one day's date, label, kind, mark and today flag.
 */
package com.dalrenex.talk.core.weekly

data class GoalDay(
    val date: String,
    val label: String,
    val kind: String,
    val mark: String,
    val isToday: Boolean,
)
