/*
 * After a 300 ms start, repeats a quiz word's prompt every five seconds while the quiz stays
 * current and unanswered.
 */
package app.obteno.ui

import com.dalrenex.talk.core.obteno.PhonQuiz
import com.dalrenex.talk.core.obteno.Obteno
import kotlinx.coroutines.delay

internal suspend fun LessonSession.QuizRoundLoop(quiz: PhonQuiz, isCurrent: () -> Boolean) {
    delay(300L)
    while (isCurrent()) {
        // Stops once another quiz is set, the state leaves QUIZ, or any history exists.
        if (currentQuiz != quiz || state != SessionState.QUIZ || history.isNotEmpty()) {
            return
        }
        val quizVoice = Obteno.asset(quiz.audio)
        // A quiz with its own audio passes 1 as the fourth argument, and one without passes 0.85.
        val volume = if (quiz.audio != null) 1f else 0.85f
        host.synthesizeSpeech(quizVoice, quiz.word.text, false, volume)
        val promptStartedAtMs = host.player.currentElapsedMs
        delay(5000L)
        // Repeat the prompt only if nothing else was played in the meantime
        if (!isCurrent() || promptStartedAtMs != host.player.currentElapsedMs) {
            return
        }
    }
}
