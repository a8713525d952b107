/*
 * Describes one word quiz built around a Question.
 */
package com.dalrenex.talk.core

/**
 * kind and prompt take question.type and question.title at construction, and copy with a new
 * question keeps the old kind and prompt.
 */
data class BookWordQuiz(
    val question: Question,
    val pictures: Map<String, String> = emptyMap(),
    val text: String? = null,
    val kind: String = question.type,
    val prompt: String = question.title,
    val listen: Boolean = false,
    val bankQ: Question? = null,
    val audioWho: String? = null,
    val say: String? = null,
)
