package app.lesson

import android.media.MediaPlayer
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import app.audio.MicRecorder
import com.dalrenex.talk.core.weekly.CoinRewards
import com.dalrenex.talk.core.words.WordPart
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/** One voice channel that the screen watches: each new state is handed to the one onChange. */
class VoiceChannel<T>(initial: T) {
    var onChange: ((T) -> Unit)? = null
    var state: T = initial
        set(value) {
            field = value
            onChange?.invoke(value)
        }
}

/** The teacher's voice: whether a teacher line is playing now. */
data class VoiceState(val speaking: Boolean = false)

/** The learner's speech input: whether the microphone may be used and is listening now. */
data class InputState(val allowed: Boolean = false, val listening: Boolean = false)

/**
 * Drives the coin receipt animation while the app is in the foreground: after each change it
 * advances the receipt at the delay the receipt asks for, until the receipt is idle.
 */
class Ticker(private val scope: CoroutineScope, private val coins: CoinRewards) {
    private var job: Job? = null
    private var paused = true

    init {
        coins.subscribe { if (!paused && job?.isActive != true) start() }
    }

    fun resume() {
        paused = false
        start()
    }

    fun pause() {
        paused = true
        job?.cancel()
        job = null
    }

    private fun start() {
        job?.cancel()
        job = scope.launch {
            while (true) {
                val wait = coins.nextDelay() ?: break
                delay(wait)
                coins.advance()
            }
        }
    }
}

/** A value that a screen collects. */
class Watched<T>(initial: T) {
    val state = MutableStateFlow(initial)
}

/**
 * The word-part practice: the part being practised and the piece reached, the take being recorded,
 * the clip being played, and the generations that make older playback and sessions stop.
 */
class WordPractice {
    var completed: Boolean? = null
    var checkpoint = 0
    var playGeneration = 0L
    var sessionGeneration = 0L
    var playJob: Job? = null
    var sessionJob: Job? = null
    var clipId: String? = null
    val recorder = PracticeRecorder()
    val player = PracticePlayer()
    val active = mutableStateOf(false)
    val paused = mutableStateOf(true)
    val ready = mutableStateOf(true)
    val currentPart = mutableStateOf<WordPart?>(null)
    val pieceIndex = mutableIntStateOf(-1)
    val stopCount = mutableIntStateOf(0)
    val transcript = mutableStateOf("")

    /** A practice resumes at a checkpoint inside its part. */
    fun canResumeAt(checkpoint: Int): Boolean = currentPart.value?.let { checkpoint in it.pieces.indices } == true

    fun currentClip(): String? = clipId

    fun setTranscript(text: String) {
        transcript.value = text
    }

    fun setStopCount(count: Int) {
        stopCount.intValue = count
    }
}

/** The microphone take of a practice. */
class PracticeRecorder {
    var recorder: MicRecorder? = null

    /** Stops the take; a discarded take is dropped with its recorder. */
    fun stop(discard: Boolean) {
        recorder?.stop()
        if (discard) recorder = null
    }
}

/** The player of a practice's clips. */
class PracticePlayer {
    private var player: MediaPlayer? = null
    private var clipId: String? = null

    fun currentClipId(): String? = clipId

    fun isPlaying(): Boolean = player?.isPlaying == true

    fun stop() {
        player?.stop()
        player?.release()
        player = null
        clipId = null
    }
}
