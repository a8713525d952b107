/*
 * Returns a WebSocket for a listen session, reusing the session in input while its outgoing result
 * is still pending, otherwise cancelling input and connecting a new WebSocketSession; either way
 * holder.errorRef is set to the session whose outgoing result PollCoroutine later reads.
 */
package app.audio

import app.map.interaction.VoiceClipManager
import kotlinx.coroutines.ensureActive
import okhttp3.WebSocket
import kotlin.coroutines.coroutineContext

suspend fun FetchCoroutine(input: JobCanceller?, holder: ListenSession, config: VoiceClipManager, block: suspend () -> String): WebSocket? {
    var result: WebSocket? = null
    if (input != null) {
        try {
            val reply = input.scope.await()
            // Reuse the running session only while its result is still pending
            val reply2 = if (!input.player.outgoing.isCompleted) reply else null
            result = reply2
        } catch (e: Exception) {
            // A failed await leaves result null so a new connection is made, unless this coroutine
            // was itself cancelled, in which case ensureActive rethrows.
            coroutineContext.ensureActive()
        }
    }
    val lock = holder.errorRef
    if (result != null && input != null) {
        lock.set(input.player)
        return result
    }
    if (input != null) {
        input.cancel()
    }
    val socketSession = WebSocketSession()
    holder.errorRef.set(socketSession)
    return socketSession.connect(config.primary as okhttp3.OkHttpClient, block)
}
