package app.audio

import com.dalrenex.talk.core.LearningFailure
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout

class WebSocketSession : okhttp3.WebSocketListener() {
    @Volatile
    var webSocket: okhttp3.WebSocket? = null
    val closed = java.util.concurrent.atomic.AtomicBoolean()
    var eventListener: JsonObject? = null
    val incoming = kotlinx.coroutines.CompletableDeferred<okhttp3.Response?>()
    val outgoing = kotlinx.coroutines.CompletableDeferred<Any?>()

    fun fail(failure: LearningFailure) {
        incoming.completeExceptionally(failure)
        outgoing.completeExceptionally(failure)
    }

    fun close(graceful: Boolean) {
        // compareAndSet makes close run once; later calls, graceful or not, do nothing.
        if (!closed.compareAndSet(false, true)) return
        incoming.complete(null)
        outgoing.complete(null)
        // 1000 is the normal-closure code; the non-graceful path drops the connection at once.
        if (graceful) webSocket?.close(1000, "done") else webSocket?.cancel()
    }

    suspend fun connect(
        client: okhttp3.OkHttpClient,
        request: suspend () -> String,
    ): okhttp3.Response? = try {
        // Fetching the URL and opening the socket share one 8-second limit; a timeout becomes a
        // "soe_network" LearningFailure.
        withTimeout(8_000) { WebSocketOpener(request, client, this@WebSocketSession).invoke(this) }
    } catch (e: TimeoutCancellationException) {
        throw LearningFailure("soe_network", "评测服务连接超时，请再读一次")
    }
}
