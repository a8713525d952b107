/*
 * One claim's coins, growth, balance, optional studied days and caller-given slot.
 */
package com.dalrenex.talk.core.weekly

data class RewardReceipt(
    val coins: Int,
    val growth: Int,
    val balance: Int?,
    val studiedDays: Int? = null,
    val slot: String,
)
