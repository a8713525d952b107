/*
 * Groups memory words under a tag, with an optional category.
 */
package com.dalrenex.talk.core.words

data class WordRelation (
    val tag: String,
    val words: List<MemoryWord>,
    val category: String = "",
)
