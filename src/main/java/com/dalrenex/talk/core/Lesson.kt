/*
 * Immutable lesson: pages, with optional words, review questions and remarks; remote defaults to
 * true.
 */
package com.dalrenex.talk.core

data class Lesson(
    val id: Int,
    val title: String,
    val level: String,
    val groupId: Int?,
    val cover: String?,
    val pages: List<BookPage>,
    val words: List<Word> = emptyList(),
    val review: List<Question> = emptyList(),
    val opening: Remark? = null,
    val closing: Remark? = null,
    val remote: Boolean = true
)
