/*
 * Holds a pass flag, an integer score, a reason, and marks whose entries may be null.
 */
package com.dalrenex.talk.core

data class ReaderScore(val pass: Boolean, val score: Int, val marks: List<String?>, val reason: String)
