package com.dalrenex.talk.core

import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Test

/** The word quizzes of a book session. */
class BookPracticeTest {
    /** A bank question shows four options, and its right one among them wherever the bank lists it. */
    @Test
    fun aBankQuestionKeepsItsRightOptionBeyondTheFourth() {
        val options = listOf("a", "b", "c", "d").map { Option(it, it) } + Option("e", "猫", ok = true)
        val word = Word("cat", "猫", quiz = listOf(Question("q", "词汇理解2", "cat 是什么意思？", options)))
        val lesson = Lesson(1, "Cats", "Level 3", 1, null, listOf(BookPage(1, null, listOf(Sentence("The cat sat")))), words = listOf(word))
        val state = BookState("s", lesson, FlowSnapshot(1, "book", 1, JsonObject()), learn = true, progress = BookProgress())
        val quiz = BookPractice.wordQuiz(state, word) { 0.5 }.question
        assertEquals(4, quiz.options.size)
        assertEquals(listOf("猫"), quiz.options.filter { it.ok }.map { it.text })
    }
}
