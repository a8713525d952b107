/*
 * Holds a sentence's optional score, nullable per-item marks and a pass flag.
 */
package com.dalrenex.talk.core

data class SentenceResult(val score: Int?, val marks: List<String?>, val pass: Boolean)
