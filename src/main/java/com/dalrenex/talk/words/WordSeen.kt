package com.dalrenex.talk.words

/**
 * How many words were lit and mastered as of [at], with the stars per word.
 */
data class WordSeen(val lit: Int, val mastered: Int, val at: Long, val stars: Map<String, Int>)
