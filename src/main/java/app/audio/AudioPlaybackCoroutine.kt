/*
 * Plays a list of clips in order on a speech engine, first passing each one through action and
 * then playing the result from a URL (preferring a cached file) or as spoken text. Before playing,
 * the run stops everything, records the player's generation, sets the rate and takes audio focus.
 * After every suspension it checks that the coroutine is still active and the generation is
 * unchanged, and throws CancellationException if not. onFinish runs after each played clip, and
 * audio focus is given up in every case.
 */
package app.audio

import com.dalrenex.talk.core.LearningFailure
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

/**
 * Holds one playback run; volume is written to the player's speech rate and becomes the default
 * speed for clips with no speed of their own.
 */
internal class AudioPlaybackCoroutine(
    private val player: SpeechEngine,
    private val volume: Float,
    private val tracks: List<Clip>,
    private val action: suspend (Clip) -> Clip,
    private val onFinish: (Clip) -> Unit,
    private val onError: (Clip) -> Unit,

) {
    suspend operator fun CoroutineScope.invoke() {
        player.stopAll()
        // Recorded after stopAll so that any later change of generation, checked after each
        // suspension below, ends this run as a cancellation.
        val startGeneration = player.generation
        player.speechRate = volume
        val focusRequest = player.requestAudioFocus()
        try {
            val timeline = tracks
            timeline.forEach { source ->
                ensureActive()
                if (startGeneration != player.generation) throw CancellationException()
                if (source.delayBeforeMs > 0) delay(source.delayBeforeMs)
                ensureActive()
                if (startGeneration != player.generation) throw CancellationException()
                // The delay is taken from the source clip, but the playability test and playback
                // use the clip that action returns.
                val track = action(source)
                ensureActive()
                if (startGeneration != player.generation) throw CancellationException()
                // A resolved clip with neither URL nor text is skipped, though its delay has
                // already been waited out.
                if (track.url.orEmpty().isNotBlank() || track.text.orEmpty().isNotBlank()) {
                    player.releaseSpeech()
                    player.finishUtterance(track.speaker)
                    // playing is true only for clips without their own speed; with volume 0.8 and
                    // speed null, such a clip plays at 0.8.
                    player.playing = track.speed == null
                    val speed = track.speed ?: player.speechRate
                    val url = track.url.orEmpty()
                    if (url.isNotBlank()) {
                        val cache = withContext(Dispatchers.IO) { player.findCachedFile(track) }
                        ensureActive()
                        if (startGeneration != player.generation) throw CancellationException()
                        // The source clip's own URL is only passed along for the "michael" voice.
                        val sourceUrl = source.url?.takeIf { !source.isCustom && source.speaker == "michael" }
                        var started = false
                        try {
                            try {
                                // A cached file is played through its file URI; without a cache
                                // entry, the clip URL is used directly.
                                val location = cache?.toURI()?.toString() ?: url
                                player.playUrl(sourceUrl, location, track.fromSeconds, speed) {
                                    started = true
                                    onError(track)
                                }
                            } catch (cause: CancellationException) {
                                // Cancellation is rethrown ahead of the generic handler, so it is
                                // never retried or turned into a LearningFailure.
                                throw cause
                            } catch (cause: Exception) {
                                // A failing cached file is retried once from the clip's URL, unless playback already started.
                                if (cache == null || started) throw cause
                                withContext(Dispatchers.IO) { player.discardCachedFile(track) }
                                ensureActive()
                                if (startGeneration != player.generation) throw CancellationException()
                                player.playUrl(sourceUrl, url, track.fromSeconds, speed) {
                                    started = true
                                    onError(track)
                                }
                            }
                            // Reached only after a playUrl call returns normally, whether from the
                            // first attempt or from the retry.
                            onFinish(track)
                        } catch (cause: CancellationException) {
                            throw cause
                        } catch (cause: Exception) {
                            // Any other failure on the URL path, including a failed retry, is
                            // reported as this LearningFailure.
                            throw LearningFailure("audio_unavailable", "原声暂时不可用，请重试")
                        }
                    } else if (track.text.orEmpty().isNotBlank()) {
                        SpeechEngine.speak(player, track, speed) { onError(track) }
                        onFinish(track)
                    }
                }
            }
        } finally {
            player.abandonFocus(focusRequest)
            // Clears the utterance only when no newer run has changed the generation, so a run
            // that took over is left undisturbed.
            if (startGeneration == player.generation) player.finishUtterance(null)
        }
    }
}
