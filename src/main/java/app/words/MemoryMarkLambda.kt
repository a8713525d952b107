/*
 * Passes a memory word to the session's audio playback, along with the caller's staleness check
 * and a false flag.
 */
package app.words

import com.dalrenex.talk.core.words.MemoryWord

suspend fun memoryMarkLambda(
    learningSession: LearningSession,
    memoryWord: MemoryWord,
    scopeFactory: () -> Boolean,
) {
    learningSession.playAudio(memoryWord, scopeFactory, false)
}
