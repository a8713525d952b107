/*
 * One grammar formula line: its ordered blocks plus a right-hand text.
 */
package com.dalrenex.talk.core.grammar

data class FormulaRow(
  val blocks: List<FormulaBlock>,
  val rhs: String,
)
