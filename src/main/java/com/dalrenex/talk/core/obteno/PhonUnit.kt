package com.dalrenex.talk.core.obteno

/** A obteno unit with its letters, words, questions and readers. */
data class PhonUnit(
    val id: String,
    val version: String,
    val courseId: String,
    val unitNo: Int,
    val title: String,
    val review: Boolean,
    val letters: List<PhonLetter>,
    val words: List<PhonWord>,
    val questions: List<PhonQuestion>,
    val readers: List<PhonReader> = emptyList(),
)
