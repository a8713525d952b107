package app.audio

import app.map.interaction.VoiceClipManager

class ConnectAttempt(
    private val session: WebSocketSession,
    private val holder: VoiceClipManager,
    private val source: suspend () -> String,
) {
    suspend fun run(): okhttp3.WebSocket? = try {
        session.connect(holder.primary as okhttp3.OkHttpClient, source)
    } catch (e: Exception) {
        // Any failure, cancellation included, closes the session and cancels the socket before
        // rethrowing.
        session.close(graceful = false)
        throw e
    }
}
