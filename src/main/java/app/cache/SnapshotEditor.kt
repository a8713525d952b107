/*
 * Tracks one edit of a cache entry. newFile hands out the entry's dirty file for an index, and
 * complete ends the edit once. Both methods hold the cache's monitor and throw
 * IllegalStateException when closed is set, so neither works after complete.
 */
package app.cache

import M1.e_2

import x3.A_2

class SnapshotEditor {
    @JvmField
    val entry: Any

    @JvmField
    var written: Any

    @JvmField
    var cache: Any

    @JvmField
    var closed: Boolean

    // Creates an instance that starts out closed.
    constructor() {
        entry = Any()
        written = ArrayList<Any?>()
        cache = ArrayList<Any?>()
        closed = true
    }

    constructor(cache: DiskCache, entry: CacheEntry) {
        this.cache = cache
        this.entry = entry
        // written keeps one flag per file index, so only indexes 0 and 1 are accepted by newFile
        // here.
        written = BooleanArray(2)
        closed = false
    }

    fun complete(success: Boolean)
    {
        val diskCache = this.cache as DiskCache
        synchronized(diskCache) {
            if (closed)
            {
                throw IllegalStateException("editor is closed")
            }
            // Only the editor still registered as the entry's current editor reports through
            // completeEdit; any other editor is just marked closed.
            if ((entry as CacheEntry).currentEditor == this)
            {
                DiskCache.completeEdit(diskCache, this, success)
            }
            closed = true
        }
    }

    // Marks the file at [index] as written and creates it if it does not exist yet.
    fun newFile(index: Int): A_2
    {
        val diskCache = this.cache as DiskCache
        synchronized(diskCache) {
            if (closed)
            {
                throw IllegalStateException("editor is closed")
            }
            (written as BooleanArray)[index] = true
            val file = (entry as CacheEntry).dirtyFiles[index] as A_2
            val fileSystem = diskCache.fileSystem
            if (!fileSystem.c(file))
            {
                // A missing file is opened once with h and the result is passed to e_2.a; an
                // existing file is left as is.
                e_2.a(fileSystem.h(file))
            }
            return file
        }
    }
}
