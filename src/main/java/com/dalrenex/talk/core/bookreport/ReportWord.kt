/*
 * A target word: English form, optional Chinese gloss, optional lesson id.
 */
package com.dalrenex.talk.core.bookreport

data class ReportWord(
  val en: String,
  val zh: String = "",
  val lessonId: Int? = null,
)
