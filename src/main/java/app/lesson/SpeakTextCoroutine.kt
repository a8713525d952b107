package app.lesson

import app.lesson.LearningViewModel as BookViewModel

/**
 * Thin wrapper: the whole input goes to playSpeechFile unchanged.
 */
private suspend fun BookViewModel.speakTextCoroutine(input: String) {
    playSpeechFile(input)
}

/** Plays a recorded praise or cue clip ([uri]) for the book's quiz feedback; no clip plays nothing. */
class SpeakTextCoroutine(private val viewModel: BookViewModel) : suspend (String?) -> Unit {
    override suspend fun invoke(uri: String?) {
        if (!uri.isNullOrEmpty()) viewModel.speakTextCoroutine(uri)
    }
}
