package app.audio

import kotlinx.coroutines.ensureActive
import okhttp3.WebSocket
import kotlin.coroutines.coroutineContext

suspend fun FetchCoroutine(input: JobCanceller?, holder: ListenSession, config: VoiceClipManager, block: Function1<Any?, Any?>): WebSocket? {
    var result: WebSocket? = null
    if (input != null) {
        try {
            val reply = input.getScope().await()
            // Reuse the running session only while its result is still pending
            val reply2 = if (!input.getPlayer().outgoing.isCompleted) reply else null
            result = reply2
        } catch (e: Exception) {
            // Rethrows if this coroutine was cancelled; any other failure falls through to opening
            // a new session.
            coroutineContext.ensureActive()
        }
    }
    val lock = holder.errorRef
    if (result != null && input != null) {
        lock.set(input.getPlayer())
        return result
    }
    if (input != null) {
        // The old job is cancelled before its replacement is stored.
        input.cancel()
    }
    val socketSession = WebSocketSession()
    holder.errorRef.set(socketSession)
    return socketSession.connect(config.getSource(), block)
}
