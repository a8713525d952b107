/*
 * Replays the word's audio every six seconds while the item stays current in the step phase; it
 * stops if playback fails or the view model's generation changes during a wait.
 */
package app.words

import com.dalrenex.talk.core.words.WordItem
import kotlinx.coroutines.delay

internal suspend fun WordSessionModel.wordReviewLoop(stillActive: () -> Boolean, item: WordItem) {
    while (true) {
        if (!stillActive() || currentItem() !== item || state !== LearningMode.STEP) return
        if (!playAudio(item.word, stillActive, false)) return
        val generation = host.viewModel.generation
        delay(6000)
        if (!stillActive() || generation != host.viewModel.generation) return
    }
}
