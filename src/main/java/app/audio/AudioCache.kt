/*
 * Stores downloaded audio clips on disk as a .audio file plus a .meta file of three
 * colon-separated numbers, both named by a SHA-256 hex of owner and URL. getOrFetch only looks up
 * an entry that is already there. A missing, malformed or expired entry is deleted and null is
 * returned, while a hit gets its middle timestamp rewritten. requestAudio runs the HTTP call, at
 * most two at once, and hands the response to a VoiceClipManager callback. init and getOrFetch do
 * their file work under lock.
 */
package app.audio

import app.lifecycle2.ContextScope
import app.map.interaction.VoiceClipManager
import kotlinx.coroutines.sync.Semaphore as SyncLimiter
import java.io.File
import java.io.FileInputStream
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withPermit

class AudioCache(val directory: File, val scope: ContextScope) {

    /**
     * The 8-second call timeout bounds the whole request, and a failed connection is not retried.
     */
    private val client = okhttp3.OkHttpClient.Builder()
        .callTimeout(8, java.util.concurrent.TimeUnit.SECONDS)
        .retryOnConnectionFailure(false)
        .build()
    /**
     * This is the 8 MiB limit on the summed sizes of valid entries, enforced by trimCache.
     */
    private val maxCacheBytes = 8L * 1024 * 1024
    /**
     * readMetadata rejects any recorded size outside 1..maxBytes, so no entry exceeds 512 KiB.
     */
    val maxBytes = 512L * 1024
    private val maxEntries = 64
    private val maxAgeMillis = 3_600_000L
    val clock: () -> Long = { System.currentTimeMillis() }
    val lock = Any()
    /**
     * The limiter has two permits and none are taken up front, so a third concurrent requestAudio
     * suspends until one finishes.
     */
    private val limiter = SyncLimiter(2, 0)
    val jobs = java.util.concurrent.ConcurrentHashMap<String, Deferred<Boolean>>()

    // Keeps cache loads one at a time.
    val mutex = Mutex()

    // The scope the loads run in (ChantLoader starts them there).
    val source: ContextScope get() = scope

    /**
     * Deletes .part files last modified more than 30 seconds ago, then trims. A missing directory
     * lists as empty.
     */
    init {
        synchronized(lock) {
            directory.listFiles().orEmpty()
                .filter { it.extension == "part" && clock() - it.lastModified() > 30_000L }
                .forEach { it.delete() }
            trimCache()
        }
    }

    internal fun audioFile(key: String) = File(directory, "$key.audio")

    internal fun metaFile(key: String) = File(directory, "$key.meta")

    /**
     * The permit is held until the continuation is resumed or cancelled, and the Boolean it
     * resumes with is the result. Cancelling the caller cancels the OkHttp call, so an abandoned
     * load stops downloading.
     */
    internal suspend fun requestAudio(key: String, url: String, onFinished: () -> Boolean): Boolean =
        limiter.withPermit { suspendCancellableCoroutine { continuation ->
            val request = okhttp3.Request.Builder().url(url).get().build()
            val call = client.newCall(request)
            continuation.invokeOnCancellation { call.cancel() }
            call.enqueue(VoiceClipManager(continuation, this@AudioCache, key, onFinished, 1))
        } }

    /** Forgets a finished load, unless a newer one has taken its key. */
    internal fun onLoadFinished(key: String, job: Deferred<*>) {
        jobs.remove(key, job)
    }

    // Checks the first bytes for ID3 / MPEG frame sync, RIFF WAVE, Ogg or ISO media (ftyp) headers.
    internal fun isValidAudioFile(file: File): Boolean {
        // A single read of up to 12 bytes. On an empty file the read returns -1, which is coerced
        // to 0 and gives an empty signature that matches no check.
        val signature = FileInputStream(file).use { stream ->
            val buffer = ByteArray(12)
            val read = stream.read(buffer)
            buffer.take(read.coerceAtLeast(0)).toByteArray()
        }
        return (signature.textAt(0, 3) == "ID3") ||
            (signature.size >= 2 && (signature[0].toInt() and 0xff) == 0xff &&
                (signature[1].toInt() and 0xe0) == 0xe0) ||
            (signature.textAt(0, 4) == "RIFF" && signature.textAt(8, 4) == "WAVE") ||
            signature.textAt(0, 4) == "OggS" ||
            signature.textAt(4, 4) == "ftyp"
    }

    /**
     * The meta file must be 5 to 128 bytes long and parse as exactly three Longs. For example,
     * "1000:2000:4096" gives born 1000 and size 4096, which then needs a .audio file of exactly
     * that length and an unexpired age. A file that does not exist or fails to parse yields null.
     */
    private fun readMetadata(key: String): CacheEntry? = runCatching {
        val parts = metaFile(key).takeIf { it.length() in 5..128 }?.readText()?.split(':')
            ?.map { it.toLong() }?.takeIf { it.size == 3 } ?: return null
        val entry = CacheEntry(key, parts[0], parts[1], parts[2])
        if (entry.size !in 1..maxBytes || audioFile(key).length() != entry.size ||
            isExpired(entry)
        ) return null
        entry
    }.getOrNull()

    private fun isExpired(entry: CacheEntry): Boolean {
        val now = clock()
        // A birth time in the future gives a negative age, which also counts as expired.
        return now - entry.born !in 0..maxAgeMillis
    }

    fun getOrFetch(owner: String, url: String): File? {
        if (owner.isBlank() || !url.isHttpUrl()) return null
        synchronized(lock) {
            val key = owner.hashKey(url)
            val entry = readMetadata(key) ?: run {
                removeEntry(key)
                return null
            }
            runCatching {
                // born and size are kept, so expiry still counts from the first write. A failed
                // write is ignored and the file is still returned.
                metaFile(key).writeText("${entry.born}:${clock()}:${entry.size}")
            }
            return audioFile(key)
        }
    }

    internal fun removeEntry(key: String) {
        audioFile(key).delete()
        metaFile(key).delete()
    }

    /**
     * Takes no lock itself; init calls it inside synchronized(lock). It first deletes .meta files
     * that have no .audio file, then removes every .audio file whose metadata fails readMetadata.
     */
    internal fun trimCache() {
        directory.listFiles().orEmpty()
            .filter { it.extension == "meta" && !audioFile(it.nameWithoutExtension).isFile }
            .forEach { it.delete() }
        val entries = directory.listFiles().orEmpty()
            .filter { it.extension == "audio" }
            .mapNotNull { audio ->
                readMetadata(audio.nameWithoutExtension) ?: run {
                    removeEntry(audio.nameWithoutExtension)
                    null
                }
            }
        val sorted = entries.sortedWith(SortOrder(0))
        var total = sorted.sumOf { it.size }
        var count = sorted.size
        // Removes entries in sort order until both the size and the count limit hold.
        for (entry in sorted) {
            // For example, with 70 valid entries totalling 6 MiB, only the count limit fails, so
            // the first six in sort order are removed, leaving 64.
            if (total <= maxCacheBytes && count <= maxEntries) break
            removeEntry(entry.key)
            total -= entry.size
            count--
        }
    }

    internal companion object {
        fun String.isHttpUrl(): Boolean = runCatching {
            val uri = java.net.URI(this)
            // Accepts only http or https URLs that have a host and no user info. Strings that fail
            // to parse give false.
            uri.scheme in listOf("https", "http") && uri.host != null && uri.userInfo == null
        }.getOrDefault(false)

        fun String.hashKey(url: String): String {
            // The newline separates owner from URL, and the digest becomes 64 hex characters used
            // as the file base name.
            val bytes = "$this\n$url".toByteArray()
            return java.security.MessageDigest.getInstance("SHA-256").digest(bytes)
                .joinToString("") { "%02x".format(it) }
        }

        fun isRemote(url: String): Boolean = url.isHttpUrl()

        fun cacheKey(owner: String, url: String): String = owner.hashKey(url)

        /**
         * Ranges that run past the array yield a string no tag equals, so short headers fail the
         * comparison instead of throwing.
         */
        fun ByteArray.textAt(offset: Int, length: Int): String =
            if (size >= offset + length) String(this, offset, length, Charsets.US_ASCII) else ""
    }
}
