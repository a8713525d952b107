/*
 * BookTranscriptRow is a data class that only kind must be given for. Every other field defaults
 * to empty text, null, zero, false or an empty collection, so a row names only the fields it uses.
 */
package app.lesson2

import com.dalrenex.talk.core.BookPage
import com.dalrenex.talk.core.BookTeacherLine
import com.dalrenex.talk.core.Question
import com.dalrenex.talk.core.ReadingResult
import com.dalrenex.talk.core.Word
import com.dalrenex.talk.core.bookreport.ReportFix

data class BookTranscriptRow(
    val kind: String,
    val text: String = "",
    val label: String = "",
    val zh: String = "",
    val teacher: BookTeacherLine? = null,
    val page: BookPage? = null,
    val pageCount: Int = 0,
    val pictures: Map<Int, List<Word>> = emptyMap(),
    val word: Word? = null,
    val question: Question? = null,
    val selected: Set<Int> = emptySet(),
    val result: ReadingResult? = null,
    val hasScore: Boolean = false,
    val fix: ReportFix? = null,
)
