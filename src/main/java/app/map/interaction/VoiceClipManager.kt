/*
 * Packs several unrelated roles into one class: the integer kind picks the role, and the four
 * untyped slots are cast to whatever that role needs. The roles include a per-dimension animation
 * spec, an HTTP callback that streams audio into a cache and resumes a coroutine, a call
 * dispatcher with ready and running deques, a voice-line resolver backed by a bundled JSON index,
 * a bridge to a study host for speaking, a font-request description and holders for reading
 * sessions. Each method casts the slots its role expects, so it works only on an instance built by
 * the matching constructor; otherwise a ClassCastException or NullPointerException follows.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")
package app.map.interaction

import androidx.compose.animation.core.FloatDecayAnimationSpec as s0_2
import android.app.Application
import android.content.Context
import android.graphics.Typeface
import android.util.Base64
import app.audio.AudioCache
import app.audio.Clip
import app.audio.JobCanceller
import app.audio.ListenSession
import app.audio.ReadingLauncher
import com.dalrenex.talk.core.ReadingResult
import app.audio.Target as ReferenceTarget
import com.dalrenex.talk.core.int
import common.IndexedProvider
import j3.t_2
import j3.w_2
import com.google.gson.JsonObject
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InterruptedIOException
import java.nio.ByteBuffer
import java.nio.file.Files
import java.nio.file.StandardCopyOption
import java.util.ArrayDeque
import java.util.UUID
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import java.util.regex.Pattern
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import m1.u_2
import n.B_2
import n.q0_2
import n.q_2
import n.r
import j3.*
import n.*
import n3.*
import v2.*
import x3.*
import study.HostAccessor as HostOptions
import study.HostAccessor
import app.lesson.OperationJob
import study.SessionCallback
import app.lesson.SessionFetchCoroutine
import app.lesson.SessionFunctionRef
import app.lesson.StudyHostAdapter

/**
 * Multi-purpose holder: [kind] selects which role the four slots play for this instance.
 */
class VoiceClipManager : j3.f_2, q0_2 {
    /**
     * Set by every constructor; the values assigned here are 0, 2, 3, 4, 5, 7, 8 and 11, and only
     * toString branches on it (kind 4).
     */
    @JvmField
    var kind: Int = 0

    /**
     * Per role: kind 3 holds the parsed line index, kind 5 the ready deque, kind 7 the UTF-16 char
     * array, and the animation methods cache their value vector here.
     */
    @JvmField
    var secondary: Any? = null

    /**
     * Per role: kind 2 holds the pending job canceller, kind 5 the running deque, and the
     * animation methods cache their velocity vector here; build() reads it as a component
     * registry.
     */
    @JvmField
    var tertiary: Any? = null

    /**
     * Per role: kind 2 holds the active listen session, kind 4 the certificate lists, kind 7 the
     * typeface, and getEndVelocity caches its result here.
     */
    @JvmField
    var quaternary: Any? = null

    @JvmField
    var primary: Any? = null

    /**
     * Leaves the other three slots null, so the animation methods allocate their cached vectors on
     * first use.
     */
    constructor(kind: Int, primary: Any?) {
        this.kind = kind
        this.primary = primary
    }

    /**
     * onResponse reads this layout: the continuation in primary, the AudioCache in secondary, the
     * String key in tertiary and a () -> Boolean in quaternary.
     */
    constructor(primary: Any?, secondary: Any?, tertiary: Any?, quaternary: Function<*>?, kind: Int) {
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
        this.tertiary = tertiary
        this.quaternary = quaternary
    }

    constructor(application: Application) {
        kind = 3
        primary = application
        // Reads the whole asset eagerly; an IOException from opening the asset escapes the
        // constructor.
        val text = application.assets.open("h5/voice/lines.json").bufferedReader().use { it.readText() }
        // resolveClip later reads this parsed index as v2.r and looks up keys such as "en|text".
        secondary = Y2.a_2.Z(text).f()
        // A URL map that resolveClip consults only when the bundled index has no entry.
        tertiary = LinkedHashMap<String, String>()
        quaternary = lazy(IndexedProvider(7, this))
    }

    /**
     * Kind 0: isMapStudyVoiceAvailable, mapOwnerId and stopPlayback read these two slots.
     */
    constructor(studyHost: StudyHostAdapter?, options: HostOptions?) {
        kind = 0
        primary = studyHost
        secondary = options
    }

    /**
     * Both atomic references start empty; cancelStaleJob and stopActiveSession swap values out of
     * them atomically.
     */
    constructor(application: Application?, http: t_2, inputFactory: () -> Any?) {
        kind = 2
        primary = http
        secondary = inputFactory
        tertiary = AtomicReference<JobCanceller?>()
        quaternary = AtomicReference<ListenSession?>()
    }

    /**
     * primary stays null until dispatchReadyCalls creates the executor on demand.
     */
    constructor() {
        kind = 5
        secondary = ArrayDeque<n3.f_2>()
        tertiary = ArrayDeque<n3.f_2>()
        quaternary = ArrayDeque<Any>()
    }

    /**
     * toString renders these four slots in kind 4.
     */
    constructor(providerAuthority: String, providerPackage: String, query: String?, certificates: List<*>) {
        kind = 4
        primary = providerAuthority
        secondary = providerPackage
        tertiary = query
        quaternary = certificates
        StringBuilder().append(providerAuthority).append("-").append(providerPackage).append("-").append(query)
    }

    constructor(typeface: Typeface?, metadataList: n1.b_2) {
        kind = 7
        quaternary = typeface
        primary = metadataList
        val charCount: Int = metadataList.listLength()
        secondary = CharArray(charCount * 2)
        val metadataCount: Int = metadataList.listLength()
        // Two chars per entry hold each metadata codepoint as UTF-16.
        for (index in 0 until metadataCount) {
            val metadata = metadataList.list(index)
            val codepoint = metadata.id()
            // For entry index 3 the chars are written at offsets 6 and 7.
            Character.toChars(codepoint, secondary as CharArray, index * 2)
            // The check runs after the chars are written, so a bad entry makes the constructor
            // throw IllegalArgumentException with the earlier entries already filled in.
            require(metadata.codepointsLength() > 0) { "invalid metadata codepoint length" }
        }
    }

    constructor(context: Context) {
        kind = 11
        // Stores the application context rather than the passed context; build() uses it.
        primary = context.applicationContext
        secondary = M1.d_2.a
        tertiary = null
        // tertiary stays null here, so build() falls back to a fresh ComponentRegistry.
        quaternary = M1.i_2()
    }

    /**
     * Every index returns the same spec, so all dimensions animate alike.
     */
    constructor(spec: B_2?) : this(8, object : r { override fun get(index: Int) = spec as B_2 })

    /**
     * Takes the longest per-dimension duration: for dimensions of 300 ms and 500 ms it returns 500
     * ms, and for zero dimensions it returns 0.
     */
    override fun getDurationNanos(initialValue: q_2, targetValue: q_2, initialVelocity: q_2): Long {
        var duration = 0L
        for (i in 0 until initialValue.b()) {
            duration = Math.max(
                duration,
                (primary as r).get(i).d(initialValue.a(i), targetValue.a(i), initialVelocity.a(i))
            )
        }
        return duration
    }

    /**
     * Allocates the result once from initialVelocity and then overwrites it on each call, so every
     * call returns the same instance and a caller holding an earlier result sees it change.
     */
    override fun getEndVelocity(initialValue: q_2, targetValue: q_2, initialVelocity: q_2): q_2 {
        if ((quaternary as q_2?) == null) {
            quaternary = initialVelocity.c()
        }
        val endVelocity = quaternary as q_2
        // The loop runs over the cached vector's size, which is fixed by the first call's
        // initialVelocity.
        val size = endVelocity.b()
        for (i in 0 until size) {
            (quaternary as q_2).e(
                i,
                (primary as r).get(i).e(initialValue.a(i), targetValue.a(i), initialVelocity.a(i))
            )
        }
        return quaternary as q_2
    }

    /**
     * True when the host is in map mode or the listen session has an active current value.
     */
    fun isMapStudyVoiceAvailable(): Boolean {
        return (primary as StudyHostAdapter).isObtenoOrMapMode() ||
            (secondary as HostAccessor).host.session?.currentValueIfActive() != null
    }

    /**
     * Same caching scheme as getEndVelocity, but the result lives in tertiary.
     */
    override fun getVelocityFromNanos(playTimeNanos: Long, initialValue: q_2, targetValue: q_2, initialVelocity: q_2): q_2 {
        if ((tertiary as q_2?) == null) {
            tertiary = initialVelocity.c()
        }
        val velocity = tertiary as q_2
        val size = velocity.b()
        for (i in 0 until size) {
            (tertiary as q_2).e(
                i,
                (primary as r).get(i).c(playTimeNanos, initialValue.a(i), targetValue.a(i), initialVelocity.a(i))
            )
        }
        return tertiary as q_2
    }

    /**
     * Builds a new image loader on each call, using the registry in tertiary when there is one.
     */
    fun build(): z1.k_2 {
        val registry = tertiary as z1.b_2?
            ?: coil.ComponentRegistry()
        val context = primary as Context
        return coil.ImageLoader.Builder(context).components(registry).build()
    }

    /**
     * Same caching scheme, with the value vector in secondary; it is first allocated from
     * initialValue rather than from a velocity.
     */
    override fun getValueFromNanos(playTimeNanos: Long, initialValue: q_2, targetValue: q_2, initialVelocity: q_2): q_2 {
        if ((secondary as q_2?) == null) {
            secondary = initialValue.c()
        }
        val value = secondary as q_2
        val size = value.b()
        for (i in 0 until size) {
            (secondary as q_2).e(
                i,
                (primary as r).get(i).b(playTimeNanos, initialValue.a(i), targetValue.a(i), initialVelocity.a(i))
            )
        }
        return secondary as q_2
    }

    fun stopActiveSession() {
        // getAndSet(null) lets only one caller stop a given session; every later call returns
        // here.
        val session = (quaternary as AtomicReference<ListenSession?>).getAndSet(null) ?: return
        session.completion.complete(null)
        // Completing first and only then closing and releasing means waiters on completion receive
        // null before the recorder is stopped.
        session.errorRef.get()?.close(false)
        releaseSession(session)
    }

    /**
     * Cancels the pending job unless its owner equals target; the owner test uses equals, not
     * identity.
     */
    fun cancelStaleJob(target: ReferenceTarget?) {
        val pending = tertiary as AtomicReference<JobCanceller?>
        val canceller = pending.get() ?: return
        if (canceller.owner != target) {
            do {
                // The compare-and-set succeeds only while the slot still holds this exact
                // canceller.
                if (pending.compareAndSet(canceller, null)) {
                    canceller.cancel()
                    return
                }
            } while (pending.get() === canceller)
        }
    }

    /**
     * Removes the call under the lock and throws AssertionError if it was not in flight; dispatch
     * runs after the lock is released.
     */
    fun <T> finishSpeechRequest(calls: ArrayDeque<T>, call: T) {
        synchronized(this) {
            if (!calls.remove(call)) {
                throw AssertionError("Call wasn't in-flight!")
            }
        }
        dispatchReadyCalls()
    }

    fun finishCall(call: n3.f_2) {
        // Frees the per-host slot before dispatching, so the dispatch that follows can start a
        // call for the same host.
        call.d.decrementAndGet()
        finishSpeechRequest(tertiary as ArrayDeque<n3.f_2>, call)
    }

    /**
     * A decay has no target: each dimension's velocity comes from primary's decay spec, using only
     * the start value and start velocity.
     */
    fun decayVelocityAt(playTimeNanos: Long, initialValue: q_2, initialVelocity: q_2): q_2 {
        if ((tertiary as q_2?) == null) {
            tertiary = initialValue.c()
        }
        val velocity = tertiary as q_2
        val size = velocity.b()
        for (i in 0 until size) {
            val startVelocity = initialVelocity.a(i)
            val spec = primary as s0_2
            val playTimeMillis = playTimeNanos / 1000000L
            (tertiary as q_2).e(
                i,
                spec.getVelocityFromNanos(playTimeNanos, initialValue.a(i), startVelocity)
            )
        }
        return tertiary as q_2
    }

    /**
     * The continuation may already be cancelled; it is resumed only while active, so it is never
     * resumed twice.
     */
    override fun onFailure(call: j3.e_2, e: IOException) {
        val continuation = primary as CancellableContinuation<Boolean>
        if (continuation.isActive) {
            continuation.resume(false)
        }
    }

    override fun onResponse(call: j3.e_2, response: w_2) {
        var saved = false
        val cache = secondary as AudioCache
        val key = tertiary as String
        val continuation = primary as CancellableContinuation<Boolean>
        val shouldContinue = quaternary as () -> Boolean
        var partFile: File? = null
        // Any exception in this block, including a failed check while streaming, turns the outcome
        // into false.
        val outcome = runCatching {
            response.use {
                val body = response.j
                if (body != null) {
                    val mediaType = body.b()
                    // Builds a type/subtype string; a body without a media type yields "" and is
                    // rejected below.
                    val contentType = (if (mediaType != null) mediaType.b + "/" + mediaType.c else null) ?: ""
                    // A download proceeds only on status 200 with an audio or octet-stream type
                    // and a declared length no larger than the cache limit.
                    if (response.g == 200 &&
                        (contentType.startsWith("audio/") || contentType == "application/octet-stream") &&
                        body.a() <= cache.maxBytes
                    ) {
                        cache.directory.mkdirs()
                        // A random name keeps concurrent downloads of the same key from writing to
                        // the same partial file.
                        val part = File(cache.directory, key + "." + UUID.randomUUID() + ".part")
                        partFile = part
                        var written = 0L
                        body.g().E().use { input ->
                            FileOutputStream(part).use { output ->
                                val buffer = ByteArray(8192)
                                while (true) {
                                    val read = input.read(buffer)
                                    if (read < 0) {
                                        break
                                    }
                                    written += read.toLong()
                                    // Aborts the stream by throwing IllegalStateException once the
                                    // byte count passes maxBytes or the request is no longer
                                    // wanted; the partial file is then deleted below.
                                    check(written <= cache.maxBytes && continuation.isActive && shouldContinue())
                                    output.write(buffer, 0, read)
                                }
                                // Syncs to disk before the move, so the published file holds every
                                // written byte.
                                output.fd.sync()
                            }
                        }
                        val contentLength = body.a()
                        // Publish only a complete, validated download while the request is still wanted.
                        if (written != 0L && (contentLength < 0L || written == contentLength) &&
                            cache.isValidAudioFile(part) && continuation.isActive && shouldContinue()
                        ) {
                            synchronized(cache.lock) {
                                // Checks again under the cache lock, because the request may have
                                // been cancelled while the file was being validated.
                                if (continuation.isActive && shouldContinue()) {
                                    Files.move(
                                        part.toPath(),
                                        cache.audioFile(key).toPath(),
                                        StandardCopyOption.ATOMIC_MOVE,
                                        StandardCopyOption.REPLACE_EXISTING
                                    )
                                    val now = cache.clock()
                                    // The meta line stores the current time twice, followed by the
                                    // byte count.
                                    cache.metaFile(key).writeText("$now:$now:$written")
                                    cache.trimCache()
                                    // Reports success only if the moved file is actually present.
                                    saved = cache.audioFile(key).isFile
                                }
                            }
                        }
                    }
                }
            }
            saved
        }
        val result = outcome.getOrDefault(false)
        // After a successful move the partial file no longer exists; on every other path this
        // removes the leftover.
        partFile?.delete()
        if (continuation.isActive) {
            continuation.resume(result)
        }
    }

    /**
     * Prefers the owner key of the active session and falls back to the host's own owner.
     */
    fun mapOwnerId(): String {
        return (secondary as HostAccessor).host.session?.getOwnerKey() ?: (primary as StudyHostAdapter).owner()
    }

    suspend fun speakWithMapFallback(
        text: String,
        article: String,
        force: Boolean,
        volume: Float,
        rate: Double,
        shouldResume: () -> Boolean
    ): Boolean {
        val listenSession = (secondary as HostAccessor).host.session
        // With no session, speech goes to the host's follower player.
        if (listenSession == null) {
            return (primary as StudyHostAdapter).playFollower(text, article, force, volume, rate, shouldResume)
        }
        // With a session, speech requires that the session is active, that tertiary yields true
        // and that shouldResume still holds; otherwise nothing is spoken and the result is false.
        return if (
            listenSession.isActive() &&
            (tertiary as HostAccessor).invoke() as Boolean &&
            shouldResume()
        ) {
            (quaternary as SessionFunctionRef).speak(
                listenSession,
                text,
                article,
                force,
                volume,
                rate,
                SessionCallback(listenSession, this, shouldResume, 29)
            )
        } else {
            false
        }
    }

    /**
     * Moves ready calls into the running deque under the lock and then executes them outside it.
     */
    fun dispatchReadyCalls() {
        val executableCalls = ArrayList<n3.f_2>()
        synchronized(this) {
            val iterator = (secondary as ArrayDeque<n3.f_2>).iterator()
            while (iterator.hasNext()) {
                val call = iterator.next()
                // Running calls are capped at 64 overall; once the cap is reached the remaining
                // ready calls stay queued in order.
                if ((tertiary as ArrayDeque<n3.f_2>).size >= 64) {
                    break
                }
                // At most five concurrent calls per host.
                if (call.d.get() < 5) {
                    // A call whose counter is already at 5 is skipped and left queued, while the
                    // loop goes on to later calls; for example, with 63 calls running only the
                    // first eligible call moves.
                    iterator.remove()
                    call.d.incrementAndGet()
                    executableCalls.add(call)
                    (tertiary as ArrayDeque<n3.f_2>).add(call)
                }
            }
            synchronized(this) {
                (tertiary as ArrayDeque<*>).size
                (quaternary as ArrayDeque<*>).size
            }
        }
        for (i in 0 until executableCalls.size) {
            val call = executableCalls[i]
            // Created at most once under the lock: zero core threads, no thread limit, a 60 s
            // keep-alive and a SynchronousQueue, so each submission either reuses an idle thread
            // or starts a new one.
            val executor = synchronized(this) {
                if ((primary as ThreadPoolExecutor?) == null) {
                    primary = ThreadPoolExecutor(
                        0,
                        Int.MAX_VALUE,
                        60L,
                        TimeUnit.SECONDS,
                        SynchronousQueue<Runnable>(),
                        k3.a_2(k3.b_2.g + " Dispatcher", false)
                    )
                }
                primary as ThreadPoolExecutor
            }
            call.executeOn(executor)
        }
    }

    /** Kind 2: where the reading that [listen] runs reports its state; null stops the reports. */
    private var stateListener: (suspend (String) -> Unit)? = null

    /** Kind 2: sets (or with null drops) the state callback of the reading in progress. */
    fun setListener(listener: (suspend (String) -> Unit)?) {
        stateListener = listener
    }

    /** Kind 2: stops the reading in progress; it ends without a result. */
    fun cancel() = stopActiveSession()

    /** Kind 2: closes the microphone of the reading in progress; what was recorded is still scored. */
    fun stopRecording() {
        (quaternary as AtomicReference<ListenSession?>).get()?.let(::releaseSession)
    }

    /**
     * Kind 2: one scored reading of [text] (a practice line, no target) over the evaluation session
     * [request] gives; [onReady] hears "recording" once the microphone is open.
     */
    suspend fun listen(text: String, request: suspend () -> Any?, onReady: suspend (String) -> Unit): ReadingResult {
        // The launcher's callback reads stateListener at the moment it fires, so a later
        // setListener(null) silences it.
        stateListener = onReady
        return withContext(Dispatchers.IO, ReadingLauncher(this, null, { stateListener?.invoke("recording") }, text, request, null))
    }

    suspend fun executeSpeechRequest(target: ReferenceTarget, fetch: SessionFetchCoroutine, job: OperationJob): ReadingResult {
        // The text read is the target's reference text, and job is passed where listen passes its
        // ready callback.
        return withContext(Dispatchers.IO, ReadingLauncher(this, target, job, target.reference, fetch, null))
    }

    /**
     * Fills in a clip's URL from the bundled H5 line index, or else from the in-memory URL map.
     */
    fun resolveClip(clip: Clip): Clip {
        val url = clip.url
        // Only clips with a missing or blank URL and non-blank text are resolved; every other clip
        // comes back unchanged.
        if (url == null || url.isBlank()) {
            val text = clip.text
            if (!text.isBlank()) {
                // For example, English text "Hello" gives the key "en|Hello".
                val lineKey = (if (clip.chinese) "zh|" else "en|") + text
                val stem = ((secondary as v2.r).o(lineKey) as? v2.s_2)?.i()
                if (stem != null) {
                    val pattern = Pattern.compile("[A-Za-z0-9_-]+")
                    require(pattern.matcher(stem).matches())
                    return clip.copy(url = "asset:///h5/voice/lines/$stem.mp3", speaker = "tina")
                }
                // A hit in the URL map also sets the speaker; a miss returns the clip unchanged.
                val cachedUrl = (tertiary as LinkedHashMap<*, *>)[lineKey] as String?
                return if (cachedUrl != null) clip.copy(url = cachedUrl, speaker = "tina") else clip
            }
        }
        return clip
    }

    /**
     * Only kind 4 has a custom form; every other kind falls back to the default toString.
     */
    override fun toString(): String {
        when (kind) {
            4 -> {
                val builder = StringBuilder()
                builder.append(
                    "FontRequest {mProviderAuthority: " + (primary as String) + ", mProviderPackage: " +
                        (secondary as String) + ", mQuery: " + (tertiary as String?) + ", mCertificates:"
                )
                val certificates = quaternary as List<*>
                for (i in 0 until certificates.size) {
                    builder.append(" [")
                    val set = certificates[i] as List<*>
                    for (j in 0 until set.size) {
                        builder.append(" \"")
                        // Flag 0 is Base64.DEFAULT, which inserts line breaks into long output.
                        builder.append(Base64.encodeToString(set[j] as ByteArray, 0))
                        builder.append("\"")
                    }
                    builder.append(" ]")
                }
                return builder.append("}mCertificatesArray: 0").toString()
            }
            else -> return super.toString()
        }
    }

    /**
     * Uses the pinned voice's id only if the key is present, its value is not a v2.q_2 and it is
     * at least 0; otherwise, for example with id -1, it returns 26.
     */
    fun currentSelectedVoiceId(): Int {
        val pinnedVoice = (tertiary as HostAccessor).invoke() as v2.r?
        return pinnedVoice
            ?.takeIf { it.a.containsKey("id") && it.o("id")!! !is v2.q_2 }
            ?.int("id")
            ?.takeIf { it >= 0 }
            ?: DEFAULT_MAP_VOICE_ID
    }

    fun stopPlayback() {
        (primary as StudyHostAdapter).stop()
    }

    /**
     * Kind 12 holds the lesson repository's dependencies: primary the backend client, secondary
     * the signed-in user's id, tertiary the stored selected book and quaternary what a lesson
     * loaded with notify does.
     */
    @Suppress("UNCHECKED_CAST")
    val first: () -> String? get() = secondary as () -> String?

    /** Kind 12: the stored selected book, e.g. {"id": 26, "groupId": 1, "level": "Level 1"}. */
    val second: () -> JsonObject? get() = { (tertiary as HostAccessor).invoke() as JsonObject? }

    @Suppress("UNCHECKED_CAST")
    val third: (com.dalrenex.talk.core.Lesson) -> Unit get() = quaternary as (com.dalrenex.talk.core.Lesson) -> Unit

    val source: com.dalrenex.talk.data.ApiClient get() = primary as com.dalrenex.talk.data.ApiClient

    /**
     * Same as currentSelectedVoiceId.
     */
    fun getSelectedVoiceId(): Int = currentSelectedVoiceId()

    companion object {
        private const val DEFAULT_MAP_VOICE_ID = 26

        @JvmStatic
        fun closeSessionResource(manager: VoiceClipManager, session: ListenSession) {
            runCatching {
                session.recorder.getAndSet(null)?.close()
            }
        }

        @JvmStatic
        fun releaseSession(session: ListenSession) {
            session.active.set(false)
            runCatching {
                session.recorder.get()?.stop()
            }
        }
    }
}
