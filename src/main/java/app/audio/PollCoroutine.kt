/*
 * Streams audio chunks from a channel over an opened WebSocket, paced when a reference is given,
 * then sends an end message and waits up to 8 seconds for the session's outgoing result. Any
 * failure cancels the session through the manager before rethrowing.
 */
package app.audio

import android.os.SystemClock
import app.map.interaction.VoiceClipManager
import com.dalrenex.talk.core.LearningFailure
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.JsonObject
import okhttp3.WebSocket
import okio.ByteString

suspend fun CoroutineScope.PollCoroutine(flow: Deferred<WebSocket>, session: ListenSession, pollSource: ReceiveChannel<ByteString>, reference: Target?, manager: VoiceClipManager): JsonObject? {
    try {
        val remotePlayer = flow.await()
        val ws = session.errorRef.get()
            ?: throw IllegalStateException("Required value was null.")
        val wsAsWebSocket = ws
        val outgoing = wsAsWebSocket.outgoing
        val poller = pollSource.iterator()
        // Earliest time at which the next chunk may be sent
        var deadlineMs = 0L
        while (true) {
            val streamed = poller.hasNext()
            if (!streamed) {
                break
            }
            val chunk = poller.next()
            // If the result arrived early, await rethrows its failure; a successful result is
            // discarded and sending continues.
            if (outgoing.isCompleted) {
                outgoing.await()
            }
            if (reference != null) {
                // Waits until the previous chunk's deadline; a past deadline gives a zero delay.
                delay((deadlineMs - SystemClock.elapsedRealtime()).coerceAtLeast(0L))
            }
            with(remotePlayer) {
                val sent = send(chunk)
                if (!sent) {
                    throw LearningFailure("soe_network", "\u8bc4\u6d4b\u8fde\u63a5\u5df2\u4e2d\u65ad\uff0c\u8bf7\u91cd\u8bfb\u4e00\u6b21")
                }
            }
            // A 3200-byte chunk pushes the next send 100 ms past now.
            deadlineMs = SystemClock.elapsedRealtime() + (chunk.size / 32)
        }
        ensureActive()
        with(remotePlayer) {
            val sent = send("{\"type\":\"end\"}")
            if (!sent) {
                throw LearningFailure("soe_network", "\u8bc4\u6d4b\u8fde\u63a5\u5df2\u4e2d\u65ad\uff0c\u8bf7\u91cd\u8bfb\u4e00\u6b21")
            }
            val deferred = outgoing
            val timeoutMillis = 8000L
            // A timeout throws TimeoutCancellationException, which the catch below also handles.
            return withTimeout(timeoutMillis) {
                deferred.await()
            }
        }
    } catch (e: Exception) {
        // Every exception, cancellation and timeout included, releases the session before it
        // propagates.
        manager.cancelSafely(session)
        throw e
    }
}
