/*
 * Bundles TutorWord lists for words and sentences with TutorPoint entries.
 */
package com.dalrenex.talk.core.tutorreview

data class TutorReview(
    val words: List<TutorWord>,
    val sentences: List<TutorWord>,
    val points: List<TutorPoint>
)
