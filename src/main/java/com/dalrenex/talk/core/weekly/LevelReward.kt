/*
 * Level reached, with coins at 0 until showLevelUp's claim reports them.
 */
package com.dalrenex.talk.core.weekly

data class LevelReward(
    val level: Int,
    val coins: Int = 0,
)
