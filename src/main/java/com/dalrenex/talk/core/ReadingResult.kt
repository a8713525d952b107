/*
 * Holds a score, per-token marks indexed like sentence tokens, and a speech flag.
 */
package com.dalrenex.talk.core

data class ReadingResult(val score: Int, val marks: List<String?> = emptyList(), val hasSpeech: Boolean = true)
