/*
 * Pairs phrase text with a chinese flag; equality compares both fields.
 */
package com.dalrenex.talk.core.tutorreview

data class TutorPhrase(val text: String, val chinese: Boolean)
