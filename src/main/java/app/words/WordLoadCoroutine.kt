/*
 * Plays an item's word audio, passing onDone as the completion callback.
 */
package app.words

import com.dalrenex.talk.core.words.WordItem

private class WordLoadCoroutine(private val viewModel: WordSessionModel, private val item: WordItem) {
    suspend fun run(onDone: () -> Unit) {
        viewModel.playAudio(item.word, onDone, false)
    }
}
