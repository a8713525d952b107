/*
 * Text with an id and target spans; sentence defaults to true.
 */
package com.dalrenex.talk.core.grammar

data class GrammarRead(
    val id: String,
    val text: String,
    val targetSpans: List<GrammarSpan>,
    val sentence: Boolean = true,
)
