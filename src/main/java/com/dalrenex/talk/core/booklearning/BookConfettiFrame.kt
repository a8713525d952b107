/*
 * One keyframe: position, spin and scale as formatted strings, with opacity kept as a number.
 */
package com.dalrenex.talk.core.booklearning

data class BookConfettiFrame(val x: String, val y: String, val spin: String, val scale: String, val opacity: Double)
