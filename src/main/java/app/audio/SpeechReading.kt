package app.audio

import app.map.interaction.VoiceClipManager
import com.dalrenex.talk.core.LearningFailure
import com.dalrenex.talk.core.Reading
import com.dalrenex.talk.core.ReadingResult
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import okio.ByteString
import okio.ByteString.Companion.toByteString

/**
 * One scored reading of [referenceText] for VoiceClipManager's speech-evaluation role: records the
 * microphone, streams it to the evaluation socket whose URL [sessionUrl] fetches, and scores the
 * final evaluation. [onListening] runs once the microphone is open. [completion] is unused (always
 * null in the calls). A reading without a [target] (a practice line) reuses no prepared connection.
 */
class ReadingLauncher(
    private val manager: VoiceClipManager,
    private val target: Target?,
    private val onListening: suspend () -> Unit,
    private val referenceText: String,
    private val sessionUrl: suspend () -> Any?,
    private val completion: Continuation<*>?,
) : suspend (CoroutineScope) -> ReadingResult {

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope): ReadingResult = coroutineScope {
        // Only one reading runs: the previous one is stopped before this one registers.
        manager.stopActiveSession()
        val active = manager.quaternary as AtomicReference<ListenSession?>
        val session = ListenSession(coroutineContext.job)
        active.set(session)
        // A connection prepared for another target is dropped; one for this target is reused.
        manager.cancelStaleJob(target)
        val prepared = (manager.tertiary as AtomicReference<JobCanceller?>).getAndSet(null)
        val audio = Channel<ByteString>(Channel.UNLIMITED)
        try {
            val socket = async {
                FetchCoroutine(prepared, session, manager) { sessionUrl() as String }
                    ?: throw LearningFailure("soe_network", "评测连接已中断，请重读一次")
            }
            val evaluation = async { PollCoroutine(socket, session, audio, target, manager) }
            // A stop completes the session with null first; then the reading ends without a result.
            launch { session.completion.complete(evaluation.await()) }
            try {
                val recorder = (manager.secondary as () -> Any?).invoke() as MicRecorder
                session.recorder.set(recorder)
                ensureActive()
                if (!session.active.get()) throw CancellationException()
                recorder.start()
                if (!session.active.get()) throw CancellationException()
                onListening()
                val startedAt = System.currentTimeMillis()
                var recordedBytes = 0
                // 30 s or 960 000 bytes (30 s of 16 kHz 16-bit mono), whichever comes first.
                while (session.active.get() && System.currentTimeMillis() - startedAt < 30_000L && recordedBytes < 960_000) {
                    ensureActive()
                    val chunk = recorder.read() ?: break
                    if (chunk.isEmpty()) continue
                    audio.trySend(chunk.toByteString()).getOrThrow()
                    recordedBytes += chunk.size
                }
            } finally {
                // Closing the channel lets the evaluation send its end message.
                VoiceClipManager.releaseSession(session)
                audio.close()
            }
            val soe = session.completion.await() ?: throw CancellationException()
            Reading.fromSoe(referenceText, soe)
        } finally {
            VoiceClipManager.closeSessionResource(manager, session)
            audio.cancel()
            active.compareAndSet(session, null)
        }
    }
}
