package app.audio

import android.content.Context
import android.media.AudioRecord
import com.dalrenex.talk.data.SessionStartInvoker
import com.dalrenex.talk.data.SessionStartLongInvoker
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Runs audio-recording sessions and releases their recorders. */
class VoiceRecorder(val context: Context) {
    val pendingRecorder = AtomicReference<LessonSession?>()

    suspend fun runSession(
        onVoiceRecorded: SessionStartInvoker,
        onRecordingStopped: SessionStartLongInvoker,
    ) = withContext(Dispatchers.IO) { recordSession(onVoiceRecorded, onRecordingStopped) }

    /** One take through MicRecordingStep: it reports its start and progress to the two callbacks. */
    private suspend fun kotlinx.coroutines.CoroutineScope.recordSession(
        onVoiceRecorded: SessionStartInvoker,
        onRecordingStopped: SessionStartLongInvoker,
    ): VoiceDraft = with(MicRecordingStep(this@VoiceRecorder, onVoiceRecorded, onRecordingStopped)) { record() }

    /** Ends the take in progress: it stops reading and returns what it recorded. */
    fun stop() {
        pendingRecorder.get()?.running?.set(false)
    }

    internal companion object {
        @JvmName("releaseHolder")
        fun release(holder: LessonSession) = holder.release()

        /**
         * Clears the field before stopping, so a repeated call finds null and does nothing. Stop
         * failures are swallowed, so release still runs after stop throws.
         */
        fun LessonSession.release() {
            recorder?.let { instance ->
                recorder = null
                runCatching { instance.stop() }
                runCatching { instance.release() }
            }
        }
    }
}
