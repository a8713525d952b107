/*
 * One correction shown in a report: original text, replacement, optional tip.
 */
package com.dalrenex.talk.core.bookreport

data class ReportFix(
  val from: String,
  val to: String,
  val tip: String = "",
)
