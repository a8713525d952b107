/*
 * Immutable value carrying a reader report's star count, several text fields, and passed and page
 * counts.
 */
package com.dalrenex.talk.core.reader

data class ReaderReport(
    val stars: Int,
    val title: String,
    val subtitle: String,
    val passed: Int,
    val pages: Int,
    val note: String,
    val again: String,
    val back: String,
)
