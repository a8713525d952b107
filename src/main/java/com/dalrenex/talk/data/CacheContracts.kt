package com.dalrenex.talk.data

import com.dalrenex.talk.core.Lesson
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Caches shared by every ApiClient of the process.
 */
object CacheContracts {
    /** Parsed source lessons, keyed by the owner's home and the lesson id. */
    val sourceLessonCache = CoordinatedCache<Lesson>()

    /**
     * Keeps the last loaded value per home and id. Loads of one key run one at a time, so a caller
     * that waits behind a running load gets its value instead of loading again. Failed loads are not
     * kept. The least recently used value is dropped past capacity.
     */
    class CoordinatedCache<T>(private val capacity: Int = 20) {
        private val values = object : LinkedHashMap<Pair<String, Int>, T>(16, 0.75f, true) {
            override fun removeEldestEntry(eldest: MutableMap.MutableEntry<Pair<String, Int>, T>): Boolean =
                size > capacity
        }
        private val locks = HashMap<Pair<String, Int>, Mutex>()

        /**
         * useCache=false skips a kept value and loads again; the new value replaces it.
         */
        suspend fun coordinate(home: String, id: Int, useCache: Boolean, load: suspend () -> T): T {
            val key = home to id
            val lock = synchronized(this) { locks.getOrPut(key) { Mutex() } }
            return lock.withLock {
                val kept = if (useCache) synchronized(this) { values[key] } else null
                kept ?: load().also { value -> synchronized(this) { values[key] = value } }
            }
        }
    }
}
