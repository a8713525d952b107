/*
 * Holds two state strings defaulting to "idle" and an audio flag.
 */
package com.dalrenex.talk.core.booklearning

data class LearningExpressionView(
    val tina: String = "idle",
    val michael: String = "idle",
    val michaelAudio: Boolean = false,
)
