/*
 * Holds one numbered book's title, level and memory words together.
 */
package com.dalrenex.talk.core.words

data class WordBook(
    val id: Int,
    val title: String,
    val level: Int,
    val words: List<MemoryWord>,
)
