/*
 * Acts as the OkHttp listener for one evaluation socket and turns its callbacks into two
 * deferreds: incoming for the opened socket and outgoing for the final JSON result. connect opens
 * the socket within 8 seconds. fail completes both deferreds with a LearningFailure, while close
 * completes both with null and shuts the socket, at most once.
 */
package app.audio

import com.dalrenex.talk.core.LearningFailure
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

class WebSocketSession : okhttp3.WebSocketListener() {
    @Volatile
    var webSocket: okhttp3.WebSocket? = null
    val closed = java.util.concurrent.atomic.AtomicBoolean()
    var eventListener: JsonObject? = null
    /**
     * Whichever of onOpen, close or fail completes it first wins, and later completions are
     * ignored.
     */
    val incoming = kotlinx.coroutines.CompletableDeferred<okhttp3.WebSocket?>()
    val outgoing = kotlinx.coroutines.CompletableDeferred<JsonObject?>()

    fun fail(failure: LearningFailure) {
        incoming.completeExceptionally(failure)
        outgoing.completeExceptionally(failure)
    }

    fun close(graceful: Boolean) {
        // The compareAndSet lets only the first call proceed, so later calls return at once.
        if (!closed.compareAndSet(false, true)) return
        incoming.complete(null)
        outgoing.complete(null)
        if (graceful) webSocket?.close(1000, "done") else webSocket?.cancel()
    }

    suspend fun connect(
        client: okhttp3.OkHttpClient,
        request: suspend () -> String,
    ): okhttp3.WebSocket? = try {
        // A timeout becomes a LearningFailure. Other exceptions, including a failure raised
        // through incoming, pass through unchanged.
        withTimeout(8_000) { WebSocketOpener(request, client, this@WebSocketSession).invoke(this) }
    } catch (e: TimeoutCancellationException) {
        throw LearningFailure("soe_network", "评测服务连接超时，请再读一次")
    }

    override fun onOpen(webSocket: okhttp3.WebSocket, response: okhttp3.Response) {
        incoming.complete(webSocket)
    }

    /**
     * Each text frame is a JSON message. A non-zero code fails the session; the message marked
     * final carries the evaluation, which completes outgoing.
     */
    override fun onMessage(webSocket: okhttp3.WebSocket, text: String) {
        val message = runCatching { Json.parseToJsonElement(text).jsonObject }.getOrNull() ?: return
        // eventListener holds the most recently parsed message.
        eventListener = message
        // A missing or non-integer code counts as 0, meaning success.
        if ((message["code"]?.jsonPrimitive?.intOrNull ?: 0) != 0) {
            fail(LearningFailure("soe_failed", "评测失败，请再读一次"))
        } else if (message["final"]?.jsonPrimitive?.intOrNull == 1) {
            // Uses the result field when it is present and an object, and otherwise the whole
            // message.
            outgoing.complete(runCatching { message["result"]?.jsonObject }.getOrNull() ?: message)
        }
    }

    override fun onFailure(webSocket: okhttp3.WebSocket, t: Throwable, response: okhttp3.Response?) {
        fail(LearningFailure("soe_network", "评测连接已中断，请重读一次"))
    }

    /**
     * A close after the final message leaves the result intact, because completing an already
     * completed deferred has no effect.
     */
    override fun onClosed(webSocket: okhttp3.WebSocket, code: Int, reason: String) {
        // A socket closed before the final message leaves no result.
        fail(LearningFailure("soe_network", "评测连接已中断，请重读一次"))
    }
}
