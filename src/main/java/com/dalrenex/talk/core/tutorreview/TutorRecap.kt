/*
 * Holds recap text with an ordered list of TutorPhrase entries.
 */
package com.dalrenex.talk.core.tutorreview

data class TutorRecap(
    val text: String,
    val sequence: List<TutorPhrase>
)
