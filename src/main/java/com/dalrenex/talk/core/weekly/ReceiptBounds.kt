/*
 * Groups viewport and app edges, a receipt size, optional current and last wallet anchors, and
 * header bottom.
 */
package com.dalrenex.talk.core.weekly

data class ReceiptBounds(
    val viewportWidth: Double,
    val viewportHeight: Double,
    val appLeft: Double,
    val appRight: Double,
    val width: Double,
    val height: Double,
    val wallet: ReceiptAnchor? = null,
    val lastWallet: ReceiptAnchor? = null,
    val headerBottom: Double? = null,
)
