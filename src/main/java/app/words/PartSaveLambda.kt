/*
 * Asks the learning session to load a word part under the given parts key, guarded by the caller's
 * staleness check.
 */
package app.words

import com.dalrenex.talk.core.words.WordPart

suspend fun partSaveLambda(
    learningSession: LearningSession,
    wordPart: WordPart,
    partsKeyValue: String,
    scopeFactory: () -> Boolean,
) {
    learningSession.loadWordParts(wordPart, partsKeyValue, scopeFactory)
}
