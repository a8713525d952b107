package app.book.ui

import com.dalrenex.talk.core.BookTeacherLine

// Task that presents a teacher [line].
internal data class TeacherLine(val line: BookTeacherLine, val slow: Boolean = false) : BookTask {
    /**
     * Logged as Teacher(...), not TeacherLine, with both fields listed.
     */
    override fun toString(): String = "Teacher(line=$line, slow=$slow)"
}
