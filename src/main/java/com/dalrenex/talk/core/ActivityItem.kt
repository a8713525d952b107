/*
 * One activity entry: only kind is required, all other fields default to null, and pictures
 * defaults to an empty map.
 */
package com.dalrenex.talk.core

data class ActivityItem(
    val kind: String,
    val word: Word? = null,
    val question: Question? = null,
    val pictures: Map<String, String> = emptyMap(),
    val quizText: String? = null,
    val quiz: BookWordQuiz? = null,
    val pageQuestionIndex: Int? = null,
    val pageQuestionTotal: Int? = null,
)
