/*
 * Opens a session's socket by fetching the URL from request and stopping if the scope is no longer
 * active. It then starts the WebSocket with the session as listener, records it, and suspends
 * until the session's incoming deferred completes.
 */
package app.audio

import kotlinx.coroutines.ensureActive

class WebSocketOpener(
    private val request: suspend () -> String,
    private val client: okhttp3.OkHttpClient,
    private val coroutineScope: WebSocketSession,
) {
    suspend operator fun invoke(scope: kotlinx.coroutines.CoroutineScope): okhttp3.WebSocket? {
        val url = request()
        scope.ensureActive()
        val request = okhttp3.Request.Builder().url(url).build()
        val socket = client.newWebSocket(request, coroutineScope)
        coroutineScope.webSocket = socket
        // The session may have been closed while the socket was being set up.
        if (coroutineScope.closed.get()) {
            socket.cancel()
        }
        return coroutineScope.incoming.await()
    }
}
