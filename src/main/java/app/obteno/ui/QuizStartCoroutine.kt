/*
 * Wraps the quiz in a "quiz" ChatMessage that holds a snapshot copy of the history, then hands it
 * to runQuiz.
 */
package app.obteno.ui

import com.dalrenex.talk.core.obteno.PhonQuiz

internal suspend fun LessonSession.quizStartCoroutine(quiz: PhonQuiz, start: Long, attemptId: Long) {
    val visibleMessages = history.toList()
    val quizMessage = ChatMessage("quiz", null, null, null, null, null, quiz, null, false, 0, visibleMessages, true, null, null)
    runQuiz(quiz, start, attemptId, quizMessage, null)
}
