/*
 * Speaks a quiz word through the host's synthesizeSpeech with its audio asset, passing 1f when the
 * quiz has audio and 0.85f otherwise.
 */
package app.obteno.ui

import com.dalrenex.talk.core.obteno.PhonQuiz
import com.dalrenex.talk.core.obteno.Obteno

internal class QuizAudioPlayer(
    private val panel: ObtenoSession,
    private val quiz: PhonQuiz,
) {
    suspend fun play(): Any? {
        return panel.host.synthesizeSpeech(
            Obteno.asset(quiz.audio),
            quiz.word.text,
            false,
            if (quiz.audio != null) 1f else 0.85f,
        )
    }
}
