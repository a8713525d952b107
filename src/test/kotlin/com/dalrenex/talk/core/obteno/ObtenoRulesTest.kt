package com.dalrenex.talk.core.obteno

import com.dalrenex.talk.core.ProgressRecord
import com.google.gson.JsonParser
import kotlin.random.Random
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The phonics rules: which lesson opens, the stars a lesson earns, when a unit is done, and a lesson's plan over the bundled flows. */
class ObtenoRulesTest {
    private fun unit(review: Boolean = false) = PhonUnit(
        "u1", "1", "c1", 1, "Short a", review,
        listOf(PhonLetter("a", "/æ/", null, "middle", listOf("cat", "hat"))),
        listOf(PhonWord("cat", "cat", "a", listOf(TargetSpan(1, 2))), PhonWord("hat", "hat", "a", listOf(TargetSpan(1, 2))),
            PhonWord("map", "map", "a", listOf(TargetSpan(1, 2)))),
        listOf(PhonQuestion("q1", "cat", listOf("cat", "map"))),
    )

    private fun stats(reads: Int, firstTry: Int) = PhonStats().apply { this.reads = reads; this.firstTry = firstTry; seen += "cat" }

    private fun done(vararg records: ProgressRecord) = records.associateBy { it.key }

    @Test
    fun aLessonOpensOnceTheOnesBeforeItAreDone() {
        val u = unit()
        assertEquals(1, Obteno.nextLesson(u, emptyMap()))
        assertFalse(Obteno.lessonOpen(u, 2, emptyMap()))
        val first = Obteno.writes(u, 1, stats(2, 2), emptyMap(), true, 1L).single()
        assertEquals(Obteno.lessonKey("u1", 1), first.key)
        assertTrue(Obteno.lessonOpen(u, 2, done(first)))
        assertEquals(2, Obteno.nextLesson(u, done(first)))
        // A review unit has one lesson, numbered 0.
        assertEquals(0, Obteno.nextLesson(unit(review = true), emptyMap()))
    }

    @Test
    fun aLessonsStarsCountFirstTriesAndAPerfectPassAndTheUnitIsDoneWithItsThirdLesson() {
        val u = unit()
        // Half the reads right at once: two stars; all of them: three; none: one; no read: nothing saved.
        assertEquals(2, Obteno.writes(u, 1, stats(2, 1), emptyMap(), true, 1L).single().stars)
        assertEquals(3, Obteno.writes(u, 1, stats(2, 2), emptyMap(), true, 1L).single().stars)
        assertEquals(1, Obteno.writes(u, 1, stats(2, 0), emptyMap(), true, 1L).single().stars)
        assertTrue(Obteno.writes(u, 1, stats(0, 0), emptyMap(), true, 1L).isEmpty())
        val one = Obteno.writes(u, 1, stats(2, 2), emptyMap(), true, 1L).single()
        val two = Obteno.writes(u, 2, stats(2, 1), done(one), true, 2L).single()
        val three = Obteno.writes(u, 3, stats(2, 2), done(one, two), true, 3L)
        // The third lesson finishes the unit, which keeps its lowest lesson's stars.
        assertEquals(listOf(Obteno.lessonKey("u1", 3), Obteno.key("u1")), three.map { it.key })
        assertTrue(three[1].done)
        assertEquals(2, three[1].stars)
        // A review unit is done in its one lesson, under the unit's key.
        val review = Obteno.writes(unit(review = true), 0, stats(1, 1), emptyMap(), true, 1L).single()
        assertEquals(Obteno.key("u1"), review.key)
        assertTrue(review.done)
    }

    @Test
    fun theLearnFlowPlansTheTeachersLinesTheGroupItsReadsAQuizAndTheClosing() {
        val flow = JsonParser.parseString(
            javaClass.getResourceAsStream("/h5/obteno.json")!!.reader().readText(),
        ).asJsonObject.getAsJsonObject("flows").getAsJsonObject("obteno-learn")
        val (tasks, asked) = Obteno.plan(unit(), 1, flow, Random(1))
        assertEquals(
            listOf("Line", "Line", "GroupIntro", "Line", "Read", "Read", "Quiz", "Closing"),
            tasks.map { it::class.simpleName },
        )
        assertEquals(listOf("cat", "hat"), tasks.filterIsInstance<PhonTask.Read>().map { it.read.word.text })
        assertTrue(tasks.filterIsInstance<PhonTask.Read>().all { it.read.mode == PhonReadMode.MODEL })
        assertEquals(setOf("q1"), asked)
        assertEquals(setOf("cat", "map"), tasks.filterIsInstance<PhonTask.Quiz>().single().quiz.options.toSet())
    }
}
