/*
 * Plays one clip through a fresh MediaPlayer from an asset, a local file or a remote URI, and
 * suspends until it finishes. Three deferreds link the player's prepared, seek and completion
 * listeners to this coroutine, and the error listener and stop token get all three. The run
 * registers its player and token on the engine. It waits for preparation, may seek to a start
 * offset, sets the speed and starts, then publishes its FilePlayback as the speaking state. The
 * finally block resets only the engine fields that still point at this run, then releases the
 * player.
 */
package app.audio

import android.media.AudioAttributes
import android.media.MediaPlayer
import android.media.PlaybackParams
import app.reader.DispatchLambda
import java.io.File
import java.net.URI
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeoutException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

internal class PlaybackCoroutine(
    private val owner: SpeechEngine,
    private val url: String?,
    private val resourceName: String,
    private val playbackRate: Double?,
    private val rate: Float,
    private val onStarted: () -> Unit,
) {
    suspend fun run() {
            val prepared = CompletableDeferred<Unit>()
            val finished = CompletableDeferred<Unit>()
            val sought = CompletableDeferred<Unit>()
            var source: FilePlayback? = null
            val player = MediaPlayer()
            // A newer run overwrites this field, and the identity check after preparing then ends
            // this run.
            owner.player = player
            val token = ActionDispatcher(prepared, finished, sought)
            owner.onStop = token
            if (url != null) {
                // Without a URL, source stays null, so the ended-clip handling and the
                // releaseSpeech call in finally are both skipped.
                source = FilePlayback(url, DispatchLambda(CoroutineScope(currentCoroutineContext()), player), false)
            }
            try {
                player.setAudioAttributes(
                    AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                        .build(),
                )
                when {
                    resourceName.startsWith("asset:///") -> owner.app.assets
                        .openFd(resourceName.removePrefix("asset:///"))
                        .use { player.setDataSource(it.fileDescriptor, it.startOffset, it.length) }
                    resourceName.startsWith("file:") -> player.setDataSource(File(URI(resourceName)).absolutePath)
                    else -> {
                        // Relative names resolve against the base URI. An absolute URI with any
                        // other scheme fails the require and throws IllegalArgumentException.
                        val remote = URI("https://api.example/").resolve(resourceName)
                        require(remote.scheme in setOf("http", "https"))
                        player.setDataSource(remote.toString())
                    }
                }
                player.setOnPreparedListener(PreparedListener(owner, player, prepared))
                player.setOnCompletionListener(CompletionListener(owner, player, finished))
                player.setOnSeekCompleteListener(SeekCompleteListener(owner, player, sought))
                player.setOnErrorListener(ErrorListener(prepared, finished, sought))
                player.prepareAsync()
                // The next checks end a cancelled run, one whose player was replaced, or one whose
                // player did not finish preparing in time.
                withTimeoutOrNull(20_000) { PlaybackTimeoutWait(prepared).run() }
                currentCoroutineContext().ensureActive()
                if (owner.player !== player) throw CancellationException()
                if (!prepared.isCompleted) throw TimeoutException()
                // For example, 2.5 gives 2500 ms, capped at the duration, so a 2000 ms clip seeks
                // to 2000. Null, NaN, infinite or non-positive values give 0, and so does an
                // unknown negative duration, so no seek happens.
                val startMillis = playbackRate
                    ?.takeIf { it.isFinite() && it > 0 }
                    ?.let { (it * 1_000).toLong().coerceAtMost(maxOf(player.duration, 0).toLong()) }
                    ?: 0L
                if (startMillis > 0L) {
                    player.seekTo(startMillis, MediaPlayer.SEEK_CLOSEST)
                    withTimeoutOrNull(5_000) { PlaybackStartWait(sought).run() }
                    currentCoroutineContext().ensureActive()
                }
                // While the engine is playing, its speechRate is used instead of this run's rate.
                // Either one is clamped to 0.5–2.0, so 3.0 plays at 2.0.
                player.playbackParams = PlaybackParams().setSpeed(
                    (if (owner.playing) owner.speechRate else rate).toFloat().coerceIn(0.5f, 2f),
                )
                player.start()
                owner.speakingState.value = source
                onStarted()
                finished.await()
                // The clip is marked ended only if nothing else has taken the speaking state. The
                // reset job clears it 700 ms later unless it has changed by then.
                if (source != null && owner.speakingState.value === source) {
                    val ended = source.copy(ended = true)
                    owner.speakingState.value = ended
                    // Clear the ended clip from the speaking state shortly after it finishes.
                    owner.chantJob = owner.scope.launch { SourceResetDelay(owner, ended).run() }
                }
            } finally {
                // A clip that ended normally has already been swapped for its ended copy. So this
                // fires only when the run stopped early while its clip was still current.
                if (source != null && owner.speakingState.value === source) owner.releaseSpeech()
                if (owner.onStop === token) owner.onStop = null
                if (owner.player === player) owner.player = null
                runCatching { player.release() }
            }
    }

}
