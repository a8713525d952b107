package com.dalrenex.talk.core

import com.dalrenex.talk.core.reader.ReaderPresentation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

/** The read-along reader's rules: which takes count for a page, how pages pass and turn, and the report. */
class ReaderSessionTest {
    private val lesson = Lesson(
        7, "Cats", "Level 1", 1, null,
        listOf(BookPage(1, null, listOf(Sentence("The cat sat"))), BookPage(2, null, listOf(Sentence("It is big")))),
    )
    private val good = ReadingResult(90, listOf("good", "good", "good"))
    private val missed = ReadingResult(40, listOf("good", "miss", "good"))

    private fun ReaderState.take(result: ReadingResult, revision: Long = 3) = ReaderSession.result(this, result, operation(revision), revision)

    /** A take heard while the page's sound plays, without speech, for an older step or after the page passed counts for nothing. */
    @Test
    fun onlyATakeOfTheCurrentReadyPageCounts() {
        val state = ReaderSession.start(lesson)
        val listening = ReaderSession.listen(state)
        assertSame(listening, listening.take(good))
        assertSame(state, state.take(ReadingResult(0, hasSpeech = false)))
        assertSame(state, ReaderSession.result(state, good, state.operation(3), 4))
        val passed = state.take(good)
        assertEquals(ReaderPhase.PASS, passed.phase)
        assertSame(passed, passed.take(missed))
        // Played out, the page is ready again, and a missed word is named in the retry.
        val retry = ReaderSession.interrupt(listening).take(missed)
        assertEquals(ReaderPhase.RETRY, retry.phase)
        assertEquals("cat 没读出来", retry.results[1]!!.latest.reason)
    }

    /** A page keeps its best take; the last page passed completes the book, whose report counts the passed pages. */
    @Test
    fun theBestTakeCountsAndTheLastPassedPageCompletesTheBook() {
        val review = ReviewContext("review:7-8", listOf(ShelfBook(7, "Cats", "Level 1", null, true)))
        var state = ReaderSession.start(lesson, review).take(missed).take(good)
        assertEquals(listOf(false, true), state.attempts.map { it.result.pass })
        state = ReaderSession.advance(state, state.operation(3), 3)
        assertEquals(2 to ReaderPhase.READY, state.page to state.phase)
        state = state.take(missed)
        assertSame(state, ReaderSession.advance(state, state.operation(3), 3))
        state = state.take(good)
        assertEquals(ReaderPhase.COMPLETE, ReaderSession.advance(state, state.operation(3), 3).phase)
        val report = ReaderPresentation.report(lesson.title, lesson.pages.size, state.results.size, state.passed, state.review != null)
        assertEquals(listOf(3, 2), listOf(report.stars, report.passed))
        assertEquals("回到阶段练习", report.back)
        assertEquals("回书架", ReaderPresentation.report(lesson.title, 2, 1, 1, false).back)
    }
}
