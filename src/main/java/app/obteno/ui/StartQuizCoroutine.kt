package app.obteno.ui

import com.dalrenex.talk.core.obteno.PhonQuiz

/**
 * 以 "history-quiz:<index>" 作为 key，通过 runWithStatus 运行 [QuizAudioPlayer]。
 */
internal suspend fun ObtenoSession.startQuizCoroutine(index: Int, quiz: PhonQuiz) {
    // The index keeps the keys of different history quizzes apart.
    val cardKey = "history-quiz:$index"
    val player = QuizAudioPlayer(this, quiz)
    runWithStatus(cardKey, player)
}
