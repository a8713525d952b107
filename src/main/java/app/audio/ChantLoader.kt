/*
 * Gives each key at most one active load. A Deferred that is still running is reused; otherwise a
 * lazy IO load is built that checks the source flag, then the cache, and only then requests audio.
 */
package app.audio

import app.lesson.AccountCurrentCheck
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.sync.withLock

/**
 * Hands back the load still running for a key, or starts a new lazy one on the IO dispatcher.
 */
class ChantLoader(
    private val loader: AudioCache,
    private val source: () -> Boolean,
    private val nameKey: String,
    private val groupKey: String,
    private val variant: String,
) : Function2<String, Any?, Any?> {
    override fun invoke(p1: String, p2: Any?): Any? {
        val cur = p2 as Deferred<*>?
        if (cur != null && !cur.isCompleted && !cur.isCancelled) return cur

        // With LAZY, nothing runs until the caller awaits or starts the returned Deferred.
        val d1 = loader.source.async(Dispatchers.IO, CoroutineStart.LAZY) {
            loader.mutex.withLock {
                if (!source()) {
                    false
                } else if (loader.getOrFetch(nameKey, groupKey) != null) {
                    true
                } else {
                    loader.requestAudio(variant, groupKey, source)
                }
            }
        }
        // This fires on success, failure or cancellation alike.
        d1.invokeOnCompletion {
            loader.onLoadFinished(variant, d1)
        }
        return d1
    }
}
