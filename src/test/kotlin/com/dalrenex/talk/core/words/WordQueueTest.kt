package com.dalrenex.talk.core.words

import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** The order and scoring of a word-learning round, and the memory a learned word starts with. */
class WordQueueTest {
    private fun item(en: String) = WordItem(MemoryWord(en, "x"), mutableListOf(WordKind.LEARN, WordKind.WORD_MEANING), isNew = true)

    @Test
    fun aMissedStepComesBackAndOnlyFirstTriesCount() {
        val queue = WordQueue(listOf(item("cat"), item("dog")))
        // A word's card is followed by its own practice.
        assertEquals(WordKind.LEARN, queue.next()!!.steps.first())
        assertNull(queue.advance(true))
        val cat = queue.next()!!
        assertEquals("cat" to WordKind.WORD_MEANING, cat.word.en to cat.steps.first())
        queue.answer(WordKind.WORD_MEANING, false)
        assertNull(queue.advance(false))
        // The missed step goes to the back, and the next word comes in between.
        assertEquals(listOf(WordKind.WORD_MEANING), cat.steps)
        assertEquals("dog", queue.next()!!.word.en)
        queue.advance(true)
        queue.next()
        queue.answer(WordKind.WORD_MEANING, true)
        assertEquals("dog" to true, queue.advance(true)!!.let { it.first.en to it.second })
        queue.next()
        // A second try of the same kind is not counted again.
        queue.answer(WordKind.WORD_MEANING, true)
        assertEquals("cat" to false, queue.advance(true)!!.let { it.first.en to it.second })
        assertTrue(queue.complete)
        // One of two first tries right: below 60%, one star.
        assertEquals(1, queue.stars)
    }

    @Test
    fun aLearnedWordIsReviewedTomorrowOrInAWeekWhenMastered() {
        val today = LocalDate.of(2026, 1, 10)
        assertEquals("2026-01-11", learnedMirror(MemoryWord("cat", "x"), false, today).due)
        val mastered = learnedMirror(MemoryWord("cat", "x"), true, today)
        assertEquals("2026-01-17", mastered.due)
        assertTrue(mastered.check)
        assertEquals(1, mastered.box)
    }
}
