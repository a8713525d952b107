/*
 * Plays the word with its meaning, then the current part's word parts, then the example sentence,
 * each after a 300 ms pause and only while stillActive holds.
 */
package app.words

import com.dalrenex.talk.core.words.WordItem
import kotlinx.coroutines.delay

internal suspend fun WordSessionModel.wordExampleFlow(item: WordItem, stillActive: () -> Boolean) {
    val memoryWord = item.word
    if (!playWordWithMeaning(memoryWord, stillActive)) return
    val part = currentPart()
    if (part != null) {
        delay(300)
        if (stillActive()) loadWordParts(part, item.word.en, stillActive)
    }
    item.word.example?.let {
        activeAction = "example"
        bumpVersion()
        delay(300)
        if (stillActive()) playSentenceAudio(it, stillActive)
    }
}
