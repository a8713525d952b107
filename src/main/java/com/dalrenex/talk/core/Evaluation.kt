/*
 * Carries one evaluation's outcome as immutable values, with no logic.
 */
package com.dalrenex.talk.core

data class Evaluation(
    val tokens: List<String>,
    val missing: List<String>,
    val red: List<String>,
    val hasWords: Boolean,
    val pass: Boolean,
    val stars: Int,
    val focus: List<String>,
)
