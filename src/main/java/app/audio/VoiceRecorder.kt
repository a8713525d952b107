package app.audio

import android.content.Context
import android.media.AudioRecord
import com.dalrenex.talk.data.SessionStartInvoker
import com.dalrenex.talk.data.SessionStartLongInvoker
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Runs audio-recording sessions and releases their recorders. */
class VoiceRecorder(private val context: Context) {
    private val pendingRecorder = AtomicReference<LessonSession?>()

    suspend fun runSession(
        onVoiceRecorded: SessionStartInvoker,
        onRecordingStopped: SessionStartLongInvoker,
    ) = withContext(Dispatchers.IO) { recordSession(onVoiceRecorded, onRecordingStopped) }

    internal companion object {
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
