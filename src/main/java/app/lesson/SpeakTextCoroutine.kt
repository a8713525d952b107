package app.lesson

import app.lesson.LearningViewModel as BookViewModel

/**
 * Thin wrapper: the whole input goes to playSpeechFile unchanged.
 */
private suspend fun BookViewModel.speakTextCoroutine(input: String) {
    playSpeechFile(input)
}
