/*
 * Immutable snapshot of the coin receipt: whether it is visible, the amount granted, the balance
 * shown, its opacity and its animation phase.
 */
package com.dalrenex.talk.core.weekly

data class CoinReceiptState(
    val visible: Boolean = false,
    val amount: Int = 0,
    val display: Int = 0,
    val opacity: Float = 1f,
    val phase: CoinPhase = CoinPhase.IDLE,
)
