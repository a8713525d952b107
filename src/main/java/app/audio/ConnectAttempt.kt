/*
 * Connects the session using the holder's source cast to an OkHttpClient. On any exception,
 * including a failed cast, it cancels the session before rethrowing.
 */
package app.audio

import app.lesson.SoeSessionCall
import app.map.interaction.VoiceClipManager

class ConnectAttempt(
    private val session: WebSocketSession,
    private val holder: VoiceClipManager,
    private val source: SoeSessionCall,
) {
    suspend fun run(): okhttp3.Response? = try {
        session.connect(holder.source as okhttp3.OkHttpClient, source)
    } catch (e: Exception) {
        session.close(graceful = false)
        throw e
    }
}
