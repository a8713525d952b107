/*
 * Checks how a scored reading's word marks are built and used: Reading.fromSoe turns a parsed
 * score object into one mark per word of the sentence, Reading.evaluate lists the missed words,
 * and BookSession.recordingResult uses the marks to score a dialogue answer.
 */
package com.dalrenex.talk.core

import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** How a scored reading's word marks count: an unscored word is neither read well nor missed. */
class BookReadingScoreTest {
    private val sentence = "The cat sat"

    @Test
    fun aWordTheScoreLeavesOutStaysUnscored() {
        val soe = kotlinx.serialization.json.Json.parseToJsonElement(
            """{"SuggestedScore": 88, "Words": [{"Word": "the", "PronAccuracy": 90}, {"Word": "sat", "PronAccuracy": 2}]}""",
        ) as kotlinx.serialization.json.JsonObject
        val result = Reading.fromSoe(sentence, soe)
        // "cat" has no entry in the score's Words list, so its mark stays null between "the"
        // (good) and "sat" (miss).
        assertEquals(listOf("good", null, "miss"), result.marks)
        // Only the word marked miss is missing; the null-marked "cat" is not.
        assertEquals(listOf("sat"), Reading.evaluate(sentence, result).missing)
    }

    /** A dialogue answer keeps its score unless a word of it was missed. */
    @Test
    fun anUnscoredWordDoesNotDropADialogueAnswersScore() {
        // The flow enables a book_dialogue under book_pages, so a state at Stage.DIALOGUE gives a
        // dialogue turn.
        val flow = FlowSnapshot(1, "book", 1, JsonParser.parseString(
            """{"nodes": [{"type": "book_pages", "children": [{"type": "book_dialogue", "enabled": true}]}]}""",
        ).asJsonObject)
        val lesson = Lesson(1, "Cats", "Level 3", 1, null, listOf(BookPage(1, null, listOf(Sentence(sentence, kw = listOf("cat"))))),
            words = listOf(Word("cat", "猫")))
        val state = BookState("s", lesson, flow, learn = true, progress = BookProgress(), stage = Stage.DIALOGUE)
        fun score(marks: List<String?>) =
            BookSession.recordingResult(state, ReadingResult(88, marks), state.operation(7), 7).dialogueTurn?.score
        // A null mark keeps the suggested 88, while a miss on "cat" leaves no score.
        assertEquals(88, score(listOf("good", null, "good")))
        assertNull(score(listOf("good", "miss", "good")))
    }
}
