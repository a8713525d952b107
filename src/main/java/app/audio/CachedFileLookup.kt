/*
 * Finds a clip's audio through the session cache and returns it only if it is a real, non-empty
 * file.
 */
package app.audio

import java.io.File

internal class CachedFileLookup(
    private val owner: SpeechEngine,
    private val request: Clip,
) {
    /**
     * Yields null when there is no listener or URL, the file is missing or empty, or any step
     * throws.
     */
    suspend fun lookup(): File? = runCatching {
        val listener = owner.listener ?: return null
        val url = request.url
        val cache = listener.session.audioCache
        val ownerId = listener.session.ownerId()
        url
            ?.let { cache.getOrFetch(ownerId, it) }
            ?.takeIf { it.isFile && it.length() > 0L }
    }.getOrNull()

}
