package app.words

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async

/**
 * Shared "play audio + guard" flow.
 *
 * Bails out if [isAllowed] is already false, starts [LoadSentenceAudio] UNDISPATCHED so its body
 * runs up to its first suspension right away, records the current generation, and reports whether
 * the audio played while [isAllowed] still holds.
 */
internal class PlayIfAllowed(
    private val scope: CoroutineScope,
    private val isAllowed: () -> Boolean,
    private val feature: WordsFeature,
    private val audioUrl: String,
    private val text: String,
    private val userInitiated: Boolean,
    private val rate: Float,
) {
    /** true iff the audio played AND [isAllowed] still held when it finished. */
    suspend fun run(): Boolean {
        if (!isAllowed()) return false
        // UNDISPATCHED runs the audio call up to its first suspension before the generation below
        // is recorded.
        val job = scope.async(start = CoroutineStart.UNDISPATCHED) {
            LoadSentenceAudio(feature, audioUrl, text, userInitiated, rate).run()
        }
        // Stores the generation current when playback started.
        feature.lastTimestamp = feature.host.viewModel.generation
        // isAllowed is checked again because it may have turned false during playback.
        return job.await() && isAllowed()
    }
}
