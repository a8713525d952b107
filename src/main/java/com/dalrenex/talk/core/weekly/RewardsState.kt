/*
 * Immutable snapshot of weekly reward progress: the loaded week goal, in-flight busy flags, reward
 * receipts and any level-up reward.
 */
package com.dalrenex.talk.core.weekly

data class RewardsState(
    val loaded: Boolean = false,
    val week: WeekGoal? = null,
    val loading: Boolean = false,
    val saving: Boolean = false,
    val weekBusy: Boolean = false,
    val taskBusy: Boolean = false,
    val claimable: Boolean = false,
    val weekReceipt: RewardReceipt? = null,
    val taskReceipt: RewardReceipt? = null,
    val levelUp: LevelReward? = null,
)
