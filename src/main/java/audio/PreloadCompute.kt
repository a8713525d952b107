package audio

import app.audio.AudioCache
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

/**
 * The remapping of AudioCache.jobs that a page preload uses: a load of [url] already running or
 * done well is shared, otherwise a new lazy load into the cache entry [key] takes its place. The
 * load stops when [isEnabled] turns false and forgets itself in the cache when it ends.
 */
internal class PreloadCompute(
    private val cache: AudioCache,
    private val isEnabled: () -> Boolean,
    private val owner: String,
    private val url: String,
    private val key: String,
) {
    fun invoke(mapKey: String, old: Deferred<Boolean>?): Deferred<Boolean> {
        if (old != null && (old.isActive || old.isCompleted && !old.isCancelled)) return old
        val job = cache.scope.async(start = CoroutineStart.LAZY) {
            isEnabled() && owner.isNotBlank() && cache.requestAudio(key, url) { isEnabled() }
        }
        job.invokeOnCompletion { cache.onLoadFinished(mapKey, job) }
        return job
    }
}
