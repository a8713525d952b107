package com.dalrenex.talk.core.words

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The vocabulary rules over the bundled word data: the word book's counts and the parts by tier. */
class WordVocabularyTest {
    @Test
    fun theWordBookFoldsTheMemoryIntoItsLevels() {
        val book = WordVocabulary.wordbook(
            mapOf(
                // A plural folds into its word, a box-0 entry counts for nothing, an unlisted word counts as other.
                "cats" to WordMemory("cats", 101, 1, due = "2026-01-02", at = 5),
                "duck" to WordMemory("duck", 103, 5, at = 7),
                "dog" to WordMemory("dog", 102, 0),
                "zebra" to WordMemory("zebra", null, 2),
            ),
            since = 6,
        )
        val starters = book.levels.first { it.code == "S" }
        assertEquals(listOf(12, 2, 1, 0), listOf(starters.total, starters.lit, starters.mastered, starters.stars))
        assertEquals(1, book.other)
        assertEquals(listOf(1, 5, 0), listOf(book.words.first { it.key == "cat" }.box, book.words.first { it.key == "duck" }.box, book.words.first { it.key == "dog" }.box))
        // Only what changed since the last look is fresh; the recent words come newest first.
        assertEquals(listOf("duck", "cat"), book.recent.map { it.key })
        assertEquals(listOf(true, false), book.recent.map { it.fresh })
    }

    @Test
    fun aWordsPartsShowFromItsTiersLevel() {
        assertNull(WordVocabulary.part("unhappy", 1))
        assertEquals(listOf("un", "happy"), WordVocabulary.part("unhappy", 2)!!.pieces.map { it.letters })
        assertEquals(listOf(1, 2, 4), listOf(WordVocabulary.defaultTier(1), WordVocabulary.defaultTier(2), WordVocabulary.defaultTier(9)))
        assertEquals(listOf("sun", "room", "ball"), WordVocabulary.families(1).map { it.name })
        assertEquals(listOf(1, 1, 1), WordVocabulary.families(4).first { it.name == "port" }.sharedIndices)
    }
}
