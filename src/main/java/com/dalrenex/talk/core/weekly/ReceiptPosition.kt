/*
 * Left and top coordinates of a receipt on screen.
 */
package com.dalrenex.talk.core.weekly

data class ReceiptPosition(
    val left: Double,
    val top: Double,
)
