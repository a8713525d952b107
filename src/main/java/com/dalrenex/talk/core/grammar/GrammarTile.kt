/*
 * Holds a text string paired with an integer id as a value with structural equality.
 */
package com.dalrenex.talk.core.grammar

data class GrammarTile(val text: String, val id: Int)
