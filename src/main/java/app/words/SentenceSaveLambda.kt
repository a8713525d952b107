/*
 * Passes a sentence to the session's sentence audio playback, along with the caller's staleness
 * check.
 */
package app.words

import com.dalrenex.talk.core.Sentence

suspend fun sentenceSaveLambda(
    learningSession: LearningSession,
    sentence: Sentence,
    scopeFactory: () -> Boolean,
) {
    learningSession.playSentenceAudio(sentence, scopeFactory)
}
