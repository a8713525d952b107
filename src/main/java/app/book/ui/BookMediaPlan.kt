package app.book.ui

import app.audio.Clip
import app.speech.toSpeechItem
import com.dalrenex.talk.core.BookTeacherLine
import com.dalrenex.talk.core.BookTeacherSpeech
import com.dalrenex.talk.core.Word

/** 书页的媒体播放计划：控制方式、音频片段与讲解台词。 */
data class BookMediaPlan(
  val control: String,
  val clips: List<Clip>?,
  val teacher: BookTeacherLine?,
) {
  companion object {
    /** A teacher line to replay, slower when asked (its parts' rate lowered by a fifth). */
    fun teacherLine(line: BookTeacherLine, slow: Boolean): BookMediaPlan =
      BookMediaPlan("teacher", null, if (slow) line.copy(parts = line.parts.map { it.copy(browserRate = it.browserRate * 0.8f, playbackRate = it.playbackRate * 0.8f) }) else line)

    /** A word's voice: its recording (or speech) and, for "meaning", its meaning recording after it. */
    fun word(word: Word, kind: String): BookMediaPlan? {
      val parts = BookTeacherSpeech.wordModel(word).let { if (kind == "meaning") it else it.take(1) }
      if (parts.isEmpty()) return null
      return BookMediaPlan("word:${word.en}:$kind", parts.map { it.toSpeechItem(word.en) }, null)
    }
  }
}
