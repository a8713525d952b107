/*
 * Waits 350 ms, plays the word's audio while still in the feedback phase, and can advance after
 * 500 ms more; each wait is followed by checks that the session, item, phase and reset epoch are
 * unchanged.
 */
package app.words

import com.dalrenex.talk.core.words.MemoryWord
import com.dalrenex.talk.core.words.WordItem
import kotlinx.coroutines.delay
import java.util.concurrent.CancellationException

internal suspend fun WordSessionModel.playFeedbackAudio(
    sessionId: Long,
    item: WordItem,
    generation: Long,
    word: MemoryWord,
    advanceAfter: Boolean
) {
    delay(350)
    if (!(isCurrentSession(sessionId) && state === LearningMode.FEEDBACK && currentItem() === item && generation == resetEpoch)) return
    try {
        buildTextModel(
            host = host,
            audio = word.audio,
            text = word.en,
            exact = false,
            speed = if (word.audio == null) 0.85f else 1f
        )
    } catch (e: CancellationException) {
        // Cancellation is rethrown so the coroutine still stops.
        throw e
    } catch (e: Exception) {
        // 播放失败不影响后续推进
    }
    // This value is read after playback, so advancing is skipped if the view model's generation
    // changes during the pause.
    val localGeneration = host.viewModel.generation
    if (!advanceAfter) return
    delay(500)
    if (isCurrentSession(sessionId) && state === LearningMode.FEEDBACK && currentItem() === item && generation == resetEpoch && localGeneration == host.viewModel.generation) {
        advanceStep()
    }
}
