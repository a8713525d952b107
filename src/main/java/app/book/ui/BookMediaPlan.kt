package app.book.ui

import com.dalrenex.talk.core.BookTeacherLine

/** 书页的媒体播放计划：控制方式、音频片段与讲解台词。 */
data class BookMediaPlan(
  val control: String,
  val clips: List<String>?,
  val teacher: BookTeacherLine?,
)
