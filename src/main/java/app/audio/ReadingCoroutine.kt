/*
 * Runs one reading exercise. It replaces any active session with a new one, reuses or releases a
 * prepared prompt, then starts prompt playback and speech evaluation as two child tasks. In
 * between, it records PCM audio into an unbounded channel. Recording stops when the session goes
 * inactive, the reader returns null, 30 seconds pass or 960,000 bytes arrive. The channel is then
 * closed and the awaited evaluation becomes a Reading, while the outer finally notifies the
 * listener, cancels the channel and clears the active slot.
 */
package app.audio

import android.os.SystemClock
import com.dalrenex.talk.core.LearningFailure
import com.dalrenex.talk.core.Reading
import com.dalrenex.talk.core.ReadingResult
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.job
import okio.ByteString
import okio.ByteString.Companion.toByteString
import reading.ReadingController

private const val READING_MAX_RECORDING_MS = 30_000L
private const val READING_MAX_PCM_BYTES = 960_000

internal suspend fun CoroutineScope.readingCoroutine(
    sessionHolder: ReadingController,
    audioToken: PromptKey?,
    onListening: suspend () -> Unit,
    referenceText: String,
    playPrompt: suspend () -> Unit,
): ReadingResult {
    // The earlier session is cancelled before the new one is stored as active.
    sessionHolder.cancelActive()
    val session = ReadingSession(this.coroutineContext.job)
    sessionHolder.activeSession.set(session)
    // The prepared prompt is taken out of the holder atomically; it is reused only if its key
    // equals audioToken, otherwise it is released.
    val pendingSession = sessionHolder.preparedPrompt.getAndSet(null)
    val prefetchedSession = pendingSession?.takeIf { it.key == audioToken }
    if (prefetchedSession != null) {
        // A matching prepared prompt only has its job cancelled and is passed on to
        // promptPlayback.
        prefetchedSession.job?.cancel()
    } else {
        pendingSession?.release()
    }
    // With unlimited capacity, trySend below fails only once the channel is closed or cancelled,
    // and getOrThrow then rethrows.
    val audioSource = Channel<ByteString>(Channel.UNLIMITED)
    var recordedSuccessfully = false
    try {
        val promptJob = async { promptPlayback(prefetchedSession, session, sessionHolder, playPrompt) }
        val evaluation = async { speechEvaluation(promptJob, session, audioSource, audioToken, sessionHolder) }
        try {
            // Without a prepared token the recording only starts once the prompt is done.
            if (audioToken == null) promptJob.join()
            ensureActive()
            // These checks between setup steps abort as soon as the scope is cancelled or the
            // session is deactivated elsewhere.
            if (!session.active.get()) throw CancellationException()
            val recorder = sessionHolder.recorderFactory()
            session.recorder.set(recorder)
            this.coroutineContext.ensureActive()
            if (!session.active.get()) throw CancellationException()
            recorder.start()
            this.coroutineContext.ensureActive()
            if (!session.active.get()) throw CancellationException()
            if (audioToken == null) onListening()
            val startedAt = SystemClock.elapsedRealtime()
            var recordedBytes = 0
            while (
                session.active.get() &&
                SystemClock.elapsedRealtime() - startedAt < READING_MAX_RECORDING_MS &&
                recordedBytes < READING_MAX_PCM_BYTES
            ) {
                ensureActive()
                val chunk = try {
                    // A null chunk is treated as end of stream.
                    recorder.read() ?: break
                } catch (e: Exception) {
                    // A read error after the session was stopped just ends the recording.
                    if (session.active.get()) throw e
                    break
                }
                if (chunk.isEmpty()) continue
                // 16-bit PCM needs whole samples.
                if (chunk.size % 2 != 0) {
                    throw LearningFailure("pcm_format", "设备不支持当前录音格式")
                }
                audioSource.trySend(chunk.toByteString()).getOrThrow()
                // With a prepared token the listener fires once the first audio is sent.
                if (recordedBytes == 0 && audioToken != null && session.active.get()) onListening()
                recordedBytes += chunk.size
            }
        } finally {
            // This runs on every exit path, so the recorder is stopped and the channel closed
            // before evaluation is awaited or the error propagates.
            sessionHolder.stopRecording(session)
            audioSource.close()
        }
        val soe = evaluation.await()
        recordedSuccessfully = true
        return Reading.fromSoe(referenceText, soe)
    } catch (error: Throwable) {
        // A reused prepared prompt was not released above, so it is released here when the reading
        // fails.
        if (!recordedSuccessfully) prefetchedSession?.release()
        throw error
    } finally {
        session.listener.get()?.onFinished(recordedSuccessfully)
        audioSource.cancel()
        // The slot is cleared only if no newer session has replaced this one.
        sessionHolder.activeSession.compareAndSet(session, null)
    }
}
