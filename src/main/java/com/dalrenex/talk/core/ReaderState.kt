/*
 * Holds one reading run as an immutable value that ReaderSession copies, and derives the 1-based
 * current page, the passed count and the reference text.
 */
package com.dalrenex.talk.core

data class ReaderState(
    val id: String,
    val lesson: Lesson,
    val review: ReviewContext? = null,
    val page: Int = 1,
    val revision: Long = 0,
    val phase: ReaderPhase = ReaderPhase.READY,
    val results: Map<Int, ReaderPageResult> = emptyMap(),
    val attempts: List<ReaderAttempt> = emptyList(),
) {
    val currentPage: BookPage get() = lesson.pages[page - 1]
    val finished: Boolean get() = phase in setOf(ReaderPhase.COMPLETE, ReaderPhase.EXITED)
    val passed: Int get() = results.values.count { it.best.pass }
    val reference: String get() = currentPage.sentences.joinToString(" ") { it.en.trim() }

    fun operation(now: Long): Operation = Operation(now, id, revision, page, -1)

    /**
     * An owner matches only with the same id, revision, page and time, so any revision bump
     * rejects it.
     */
    fun accepts(owner: Operation, now: Long): Boolean =
        !finished && owner == operation(now)
}
