/*
 * Result of weekPresentation: goal texts, day cells, percent and claim label.
 */
package com.dalrenex.talk.core.weekly

data class GoalPresentation(
    val title: String,
    val subtitle: String,
    val days: List<GoalDay>,
    val percent: Int,
    val claimLabel: String,
)
