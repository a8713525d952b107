package app.audio

import android.speech.tts.UtteranceProgressListener
import com.dalrenex.talk.core.LearningFailure
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/** TTS utterance listener that completes the pending speech continuation. */
internal class SpeechUtteranceListener(private val owner: SpeechEngine) : UtteranceProgressListener() {
    override fun onStart(utteranceId: String?) = Unit

    override fun onDone(utteranceId: String?) {
        // Callbacks for any other utterance id, including null, are dropped, so an earlier
        // utterance cannot complete the current wait.
        if (utteranceId != owner.currentUtteranceId) return
        // Skips a continuation that is no longer active. The field is cleared before the resume, so
        // each continuation is resumed at most once, and a speech that the resumed code starts at
        // once (on the main thread, as the callbacks come there) keeps its own continuation.
        val pending = owner.pendingSpeech
        owner.pendingSpeech = null
        pending?.takeIf { it.isActive }?.resume(Unit)
    }

    override fun onError(utteranceId: String?) {
        if (utteranceId != owner.currentUtteranceId) return
        val pending = owner.pendingSpeech
        owner.pendingSpeech = null
        pending?.takeIf { it.isActive }?.resumeWithException(
            LearningFailure(
                "audio_unavailable",
                "这段语音暂时播不出来，请重试",
            ),
        )
    }

}
