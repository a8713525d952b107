/*
 * Declares what placement code calls on its host: JSON requests, speech and audio playback,
 * pauses, state and completion callbacks, and an account revision.
 */
package com.dalrenex.talk.core.placement

import com.google.gson.JsonObject

interface PlacementHost {
    suspend fun request(path: String, body: JsonObject? = null): JsonObject
    suspend fun say(text: String, locale: String, slow: Boolean = true)
    suspend fun reviewAudio(): JsonObject
    suspend fun playWord(id: String)
    suspend fun playCue(url: String?, text: String?, role: String?)
    suspend fun pause(ms: Long)
    fun stopAudio()
    val accountRevision: Long
    fun changed(state: PlacementState)
    suspend fun completed(result: PlacementResult)
    /**
     * The default shuffles a copy, so the caller's list keeps its order.
     */
    fun shuffled(options: List<PlacementOption>): List<PlacementOption> =
        options.toMutableList().apply { shuffle() }
}
