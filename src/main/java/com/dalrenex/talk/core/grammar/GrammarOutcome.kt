/*
 * Holds the firstTry and revealed flags plus a selected string that defaults to null.
 */
package com.dalrenex.talk.core.grammar

data class GrammarOutcome(
    val firstTry: Boolean,
    val revealed: Boolean,
    val selected: String? = null,
)
