/*
 * Plays lesson clips through a MediaPlayer or speaks them through the platform TextToSpeech
 * engine, keeping the shared playback state in mutable fields. Speech waits for engine
 * initialisation through the dispatcher deferred. It then suspends on pendingSpeech until the
 * utterance listener resumes it or a timeout cancels it. Each playback holds transient audio
 * focus. stopAll bumps generation, cancels jobs and pending speech, releases the player and
 * abandons focus. speakingState publishes the file marked as speaking, and isPlayingFlow exposes
 * it read-only.
 */
package app.audio

import android.app.Application
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.media.MediaPlayer
import android.speech.tts.TextToSpeech
import app.lesson.StudyHostAdapter
import kotlin.ranges.coerceIn as coerceInFloat
import com.dalrenex.talk.core.LearningFailure
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import java.io.File
import java.util.Locale
import java.util.UUID
import kotlin.jvm.internal.Ref
import app.audio.Clip as Track

/** Plays lesson audio and speaks text through the platform text-to-speech engine. */
class SpeechEngine(
    internal val app: Application,
    private val callbacks: () -> Any?,
    internal val onSpoken: (String?) -> Unit,
) {
    @JvmField
    var listener: StudyHostAdapter? = null

    /**
     * With SupervisorJob, one failed child job here does not cancel the others.
     */
    internal val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    /**
     * The !! fails at construction if the service is not returned.
     */
    private val audioManager = app.getSystemService(AudioManager::class.java)!!

    /**
     * Null means no file is marked as speaking; releaseSpeech resets it.
     */
    internal val speakingState = MutableStateFlow<FilePlayback?>(null)
    internal val isPlayingFlow: StateFlow<FilePlayback?> = speakingState.asStateFlow()

    var playing = false
    @set:JvmName("storeSpeechRate")
    var speechRate = 1.0f

    var onStop: (() -> Unit)? = null
    var speechJob: Job? = null
    var chantJob: Job? = null
    var pendingSpeech: CancellableContinuation<Unit>? = null
    var currentUtteranceId: String? = null
    @JvmField
    var player: MediaPlayer? = null
    /**
     * stopAll increments this, and finishUtterance passes the current value to the tick job it
     * launches.
     */
    var generation = 0L
    var focusRequest: AudioFocusRequest? = null

    // Completed once the text-to-speech engine has finished initialising.
    @JvmField
    val dispatcher = CompletableDeferred<Boolean>()
    var tts: TextToSpeech? = null

    init {
        // The init listener receives this engine; speak waits on dispatcher before it uses tts.
        tts = TextToSpeech(app, TtsInitListener(this))
        tts?.setOnUtteranceProgressListener(SpeechUtteranceListener(this))
    }

    companion object {
        @JvmStatic
        suspend fun speak(engine: SpeechEngine, t: Track, spd: Float, onStarted: () -> Unit) {
            if (t.chinese) {
                throw LearningFailure(
                    code = "audio_unavailable",
                    message = "原声暂时不可用，请重试",
                )
            }
            // Waits at most 8 seconds for initialisation; after that withTimeout throws.
            val ready = withTimeout(8_000L) { engine.dispatcher.await() }
            if (!ready) {
                throw LearningFailure(
                    code = "tts_unavailable",
                    message = "系统朗读暂不可用，请检查设备语音设置",
                )
            }
            val tts = engine.tts ?: throw LearningFailure(
                code = "tts_unavailable",
                message = "系统朗读暂不可用",
            )
            val result = tts.setLanguage(if (t.chinese) Locale.SIMPLIFIED_CHINESE else Locale.US)
            // A negative result from setLanguage means the language data is missing or
            // unsupported.
            if (result < 0) {
                throw LearningFailure(
                    code = "tts_language_missing",
                    message = "设备尚未安装这门语言的朗读声音",
                )
            }
            // For example, spd 1.0 with a systemRateFactor of 0.9 sets a rate of 0.9.
            tts.setSpeechRate(spd * t.systemRateFactor)
            withTimeout(60_000L) {
                suspendCancellableCoroutine<Unit> { continuation ->
                    val id = UUID.randomUUID().toString()
                    // The fresh id lets the cancellation handler check that this utterance is
                    // still current. A newer speak call overwrites the id, so cancelling an older
                    // call neither stops tts nor clears the newer continuation.
                    engine.currentUtteranceId = id
                    engine.pendingSpeech = continuation
                    continuation.invokeOnCancellation {
                        if (engine.currentUtteranceId == id) {
                            engine.pendingSpeech = null
                            tts.stop()
                        }
                    }
                    // Queue mode 0 flushes any queued speech. A return of -1 is an error, so the
                    // continuation fails at once instead of waiting on the listener.
                    if (tts.speak(t.text, 0, null, id) == -1) {
                        engine.pendingSpeech = null
                        // The isActive check avoids resuming a continuation that has already been
                        // cancelled.
                        if (continuation.isActive) {
                            continuation.resumeWith(
                                Result.failure(
                                    LearningFailure(
                                        code = "tts_unavailable",
                                        message = "系统朗读暂不可用，请重试",
                                    ),
                                ),
                            )
                        }
                    } else {
                        onStarted()
                    }
                }
            }
        }

    }

    /**
     * Plays the list on the main dispatcher through AudioPlaybackCoroutine. Each clip passes
     * through emit while shouldContinue holds; once it returns false, clips are blanked to a null
     * url and empty text.
     */
    suspend fun speakAll(
        list: List<Track>,
        spd: Float,
        onAudio: Function1<Any?, Unit> = {},
        onPhraseDone: Function1<Track, Unit> = {},
        emit: suspend (Track) -> Track = { it },
        shouldContinue: () -> Boolean = { true },
    ) {
        withContext(
            Dispatchers.Main.immediate,
            { with(AudioPlaybackCoroutine(this@SpeechEngine, spd, list, { if (shouldContinue()) emit(it) else it.copy(url = null, text = "") }, onPhraseDone, onAudio)) { invoke() } },
        )
    }

    fun requestAudioFocus(): AudioFocusRequest {
        // The listener is built before the request exists, so it gets a Ref that is filled right
        // after build().
        val ref = Ref.ObjectRef<AudioFocusRequest?>()
        val res = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
            .setAudioAttributes(AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build())
            .setOnAudioFocusChangeListener(AudioFocusListener(this, ref))
            .build()
        ref.element = res
        val req = res
        focusRequest = req
        val granted = audioManager.requestAudioFocus(req) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
        // On denial, focusRequest is cleared only if it still holds this request, and then the
        // failure is thrown.
        if (!granted) {
            val f = focusRequest
            val r = ref.element
            if (f === r) focusRequest = null
            throw LearningFailure(
                code = "audio_focus",
                message = "设备正在使用音频，请稍后重试",
            )
        }
        return ref.element!!
    }

    /**
     * Only the chant job and the speaking marker are reset here; the player and tts are left to
     * stopAll.
     */
    fun releaseSpeech() {
        chantJob?.cancel()
        chantJob = null
        speakingState.value = null
    }

    /**
     * Returns position and duration in milliseconds, or (0, 0) when there is no player or either
     * call throws.
     */
    fun playbackPosition(): Pair<Long, Long> = runCatching {
        player?.let {
            Pair(it.currentPosition.toLong(), it.duration.toLong())
        }
    }.getOrNull() ?: Pair(0L, 0L)

    fun abandonFocus(request: AudioFocusRequest?) {
        // Only the request this engine still holds is abandoned, so a stale request passed in is
        // ignored.
        if (request != null && focusRequest == request) {
            audioManager.abandonAudioFocusRequest(request)
            focusRequest = null
        }
    }

    fun setSpeechRate(f: Float) {
        // The rate is clamped to 0.8–1.5, so 2.0 becomes 1.5. It is applied live only to a player
        // that is currently playing, and errors from setting it are swallowed.
        speechRate = f.coerceInFloat(0.80f, 1.5f)
        if (playing) {
            runCatching {
                player?.takeIf { it.isPlaying }?.let {
                    it.playbackParams = it.playbackParams.setSpeed(speechRate)
                }
            }
        }
    }

    /**
     * The previous speechJob is always cancelled first. With an id, onSpoken fires; with null, a
     * tick job is launched carrying the current generation.
     */
    fun finishUtterance(utteranceId: String?) {
        speechJob?.cancel()
        if (utteranceId != null) {
            onSpoken.invoke(utteranceId)
        } else {
            val g = generation
            speechJob = scope.launch { ProgressTickDelay(g, this@SpeechEngine).run() }
        }
    }

    fun stopAll() {
        // Incrementing before finishUtterance(null) gives the new tick job the new generation.
        generation++
        releaseSpeech()
        finishUtterance(null)
        // This cancels any speak call still suspended on its continuation.
        pendingSpeech?.cancel()
        pendingSpeech = null
        currentUtteranceId = null
        tts?.stop()
        onStop?.invoke()
        onStop = null
        // The field is cleared before release so later reads see no player, and errors from
        // release are ignored.
        val mp = player
        player = null
        if (mp != null) runCatching { mp.release() }
        abandonFocus(focusRequest)
    }

    /**
     * Plays one clip through a new MediaPlayer; [url] names the clip shown as speaking and
     * [resourceName] is what is played.
     */
    suspend fun playUrl(url: String?, resourceName: String, playbackRate: Double?, rate: Float, onStarted: () -> Unit) {
        // PlaybackCoroutine carries out the playback.
        PlaybackCoroutine(this, url, resourceName, playbackRate, rate, onStarted).run()
    }

    suspend fun findCachedFile(clip: Track): File? = CachedFileLookup(this, clip).lookup()

    /** Drops the cached copy of the clip's URL, so the next play fetches it again. */
    @Suppress("UNCHECKED_CAST")
    suspend fun discardCachedFile(clip: Track): Any? =
        coroutineScope(PlayerStartAction(this, clip, null) as suspend CoroutineScope.() -> Any?)
}
