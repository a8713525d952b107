/*
 * Groups option strings and their labels with one answer string and its label.
 */
package com.dalrenex.talk.core.grammar

data class GrammarNotice(
    val options: List<String>,
    val optionLabels: List<String>,
    val answer: String,
    val answerLabel: String,
)
