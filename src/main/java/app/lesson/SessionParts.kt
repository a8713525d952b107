package app.lesson

import com.dalrenex.talk.core.weekly.CoinRewards
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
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
