/*
 * Groups a title and zh text with one TutorWord example.
 */
package com.dalrenex.talk.core.tutorreview

data class TutorPoint(
    val title: String,
    val zh: String,
    val example: TutorWord
)
