/*
 * One confetti piece: its look, its offset from the centre, its keyframes, and its timing.
 */
package com.dalrenex.talk.core.booklearning

data class BookConfettiPiece(
    val kind: String,
    val label: String,
    val color: String,
    val size: String,
    val left: Int,
    val frames: List<BookConfettiFrame>,
    val delay: Double,
    val duration: Double
)
