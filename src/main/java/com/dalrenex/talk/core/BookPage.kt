/*
 * Holds one page's number, optional image, its sentences, and an optional overview Remark that
 * defaults to null.
 */
package com.dalrenex.talk.core

data class BookPage(
    val page: Int,
    val image: String?,
    val sentences: List<Sentence>,
    val overview: Remark? = null,
)
