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
        // Skips a continuation that is no longer active. Clearing the field afterwards means each
        // continuation is resumed at most once.
        owner.pendingSpeech?.takeIf { it.isActive }?.resume(Unit)
        owner.pendingSpeech = null
    }

    override fun onError(utteranceId: String?) {
        if (utteranceId != owner.currentUtteranceId) return
        owner.pendingSpeech?.takeIf { it.isActive }?.resumeWithException(
            LearningFailure(
                "audio_unavailable",
                "这段语音暂时播不出来，请重试",
            ),
        )
        owner.pendingSpeech = null
    }

}
