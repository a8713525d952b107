/*
 * Lesson flags that PracticeEvidence.attempt uses to choose thresholds and feedback.
 */
package com.dalrenex.talk.core

data class PracticeContext(
    val hasPhon: Boolean = false,
    val obtenoLesson: Boolean = false,
    val sentence: Boolean = true,
)
