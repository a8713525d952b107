/*
 * Pairs a teacher line with its clip count and an insertion-ordered set of completed indices.
 */
package app.book.ui

import com.dalrenex.talk.core.BookTeacherLine

data class Attempt(
    val line: BookTeacherLine,
    val count: Int,
    val completed: MutableSet<Int> = LinkedHashSet<Int>(),
)
