/*
 * One text block of a grammar formula row, with boolean flags plus and key.
 */
package com.dalrenex.talk.core.grammar

data class FormulaBlock(
  val text: String,
  val plus: Boolean,
  val key: Boolean,
)
