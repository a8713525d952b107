package com.dalrenex.talk.core.words

/** 单词复习概况。 */
data class WordSummary(
    val date: String = "",
    val due: Int = 0,
    val reviewedToday: Int = 0,
    val reviewLeft: Int = 0,
    val reviewFirst: Boolean = false,
)
