/*
 * Character range of a highlight, start inclusive, end exclusive.
 */
package com.dalrenex.talk.core.grammar

data class GrammarSpan(val start: Int, val end: Int)
