package com.dalrenex.talk.core.weekly

import kotlin.math.pow

/**
 * Eased progress for [t] in 0..1: solves the cubic-bezier x curve for [t] by bisection, then
 * applies a cubic ease-out to the solved parameter.
 */
fun receiptEase(t: Double): Double {
    if (t <= 0) return 0.0
    if (t >= 1) return 1.0
    // Only the x control points are used; the solved parameter feeds a cubic ease-out, not a
    // bezier y curve.
    val x1 = 0.23
    val x2 = 0.32
    fun axis(a: Double, b: Double, s: Double): Double {
        val u = 1 - s
        return 3 * u * u * s * a + 3 * u * s * s * b + s * s * s
    }
    var low = 0.0
    var high = 1.0
    // 24 halvings bound the parameter within about 6e-8; x rises monotonically because both
    // control points lie in 0..1.
    repeat(24) {
        val middle = (low + high) * 0.5
        if (axis(x1, x2, middle) < t) low = middle else high = middle
    }
    val s = (low + high) * 0.5
    return 1 - (1 - s).pow(3)
}

/**
 * Places the receipt below the wallet anchor (or the last one seen at the same viewport width),
 * clamped inside the app and viewport and kept below the header.
 */
fun receiptPosition(b: ReceiptBounds): ReceiptPosition {
    // A remembered wallet is reused only at the same viewport width.
    val wallet = b.wallet ?: b.lastWallet?.takeIf { it.viewport == b.viewportWidth }
    val margin = 12.0
    // Right-aligns to the wallet (or 16 in from the app's right edge) and clamps inside app and
    // viewport; the left margin wins when space runs out.
    val left = maxOf(
        maxOf(0.0, b.appLeft) + margin,
        minOf(
            minOf(b.viewportWidth, b.appRight) - b.width - margin,
            (wallet?.right ?: (b.appRight - 16)) - b.width,
        ),
    )
    val below = (wallet?.bottom ?: 16.0) + margin
    val top = maxOf(below, b.headerBottom?.let { it.toDouble() + 10 } ?: 0.0)
    // The bottom clamp overrides the header rule but never goes above 12.
    return ReceiptPosition(left, minOf(top, maxOf(12.0, b.viewportHeight - b.height - margin)))
}
