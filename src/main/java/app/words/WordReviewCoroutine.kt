/*
 * Plays a word for review: in LEARN sessions together with its meaning, otherwise just its audio
 * with immediate set to false, passing the collector check through.
 */
package app.words

import com.dalrenex.talk.core.words.MemoryWord
import com.dalrenex.talk.core.words.WordKind

suspend fun WordReviewCoroutine(
    word: MemoryWord,
    controller: WordSessionModel,
    collector: () -> Boolean,
) {
    if (controller.currentKind == WordKind.LEARN) {
        controller.playWordWithMeaning(word, collector)
    } else {
        controller.playAudio(word, collector, immediate = false)
    }
}
