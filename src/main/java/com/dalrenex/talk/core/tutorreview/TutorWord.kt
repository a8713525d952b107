/*
 * Immutable pair of an en and a zh string; zh may be omitted.
 */
package com.dalrenex.talk.core.tutorreview

data class TutorWord(val en: String, val zh: String = "")
