/*
 * Holds a bottom and right coordinate, plus an optional viewport value.
 */
package com.dalrenex.talk.core.weekly

data class ReceiptAnchor(
    val bottom: Double,
    val right: Double,
    val viewport: Double? = null,
)
