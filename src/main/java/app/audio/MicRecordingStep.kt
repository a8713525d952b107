/*
 * Records one microphone take as 16 kHz mono 16-bit PCM and returns it as WAV bytes with its
 * measured duration. Each call registers a fresh RecordHolder in manager.pendingRecorder; any
 * holder already there is stopped and released first. The holder is the shared cancel signal: the
 * loop keeps reading only while it is still the registered holder, its running flag is set and 60
 * s have not passed. Start and progress are reported on the main thread through store and
 * partStore. In every outcome the finally block unregisters and releases the holder.
 */
package app.audio

import android.Manifest
import android.content.pm.PackageManager
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import app.map.interaction.wrapPcmAsWav
import com.dalrenex.talk.core.LearningFailure
import com.dalrenex.talk.data.TinaStartInvoker
import com.dalrenex.talk.data.TinaStartLongInvoker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.CancellationException

/**
 * `MicRecordingStep` — records one 16 kHz mono 16-bit take from the
 * microphone (at most 60 s) and returns it wrapped as WAV.
 *
 * Failures:
 *   - `mic_denied`       → RECORD_AUDIO not granted
 *   - `mic_unavailable`  → no input device / min-buffer unavailable / recorder not initialized
 *   - `mic_read`         → read() returned an error mid-stream
 *   - `recording_short`  → shorter than 600 ms or nothing recorded
 */
internal class MicRecordingStep(
    private val manager: VoiceRecorder,
    private val store: TinaStartInvoker,
    private val partStore: TinaStartLongInvoker,
) {

    suspend fun CoroutineScope.record(): VoiceDraft {
        val activity = manager.context
        if (activity.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            throw LearningFailure("mic_denied", "请允许麦克风权限后再开始跟读")
        }
        // An earlier take still registered here is stopped and released before the new one claims
        // the slot.
        manager.pendingRecorder.getAndSet(null)?.run {
            running.set(false)
            VoiceRecorder.release(this)
        }
        val holder = RecordHolder()
        manager.pendingRecorder.set(holder)
        try {
            val source = MediaRecorder.AudioSource.VOICE_RECOGNITION
            val cfg = 16000
            // getMinBufferSize returns a size in bytes, or a negative error code when this format
            // is not supported.
            val minBufFrames = AudioRecord.getMinBufferSize(
                cfg,
                AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT,
            )
            if (minBufFrames <= 0) {
                throw LearningFailure("mic_unavailable", "没有找到麦克风，请检查设备后重试。")
            }

            val fmt = AudioFormat.Builder()
                .setSampleRate(cfg)
                .setChannelMask(AudioFormat.CHANNEL_IN_MONO)
                .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                .build()
            val recorder = AudioRecord.Builder()
                .setAudioSource(source)
                .setAudioFormat(fmt)
                .setBufferSizeInBytes(Math.max(minBufFrames, 6400))
                .build()
            holder.recorder = recorder

            // Building the recorder can take time, so this checks whether another call replaced
            // the holder or running was cleared in the meantime.
            if (manager.pendingRecorder.get() !== holder || !holder.running.get()) {
                throw CancellationException()
            }
            if (recorder.state != AudioRecord.STATE_INITIALIZED) {
                throw LearningFailure("mic_unavailable", "录音启动失败，请重试。")
            }
            recorder.startRecording()
            val clockStartedAt = android.os.SystemClock.elapsedRealtime()

            // Report the start on the main thread.
            withContext(Dispatchers.Main.immediate) {
                // The callback fires only if this take is still the registered one when the main
                // thread runs it.
                if (manager.pendingRecorder.get() === holder) store()
            }
            var pcmData = ByteArrayOutputStream()
            // 640 shorts is 40 ms of audio at 16 kHz per read.
            val pcmBuf = ShortArray(640)
            var lastFlushAt = 0L
            while (holder.running.get() &&
                manager.pendingRecorder.get() === holder &&
                android.os.SystemClock.elapsedRealtime() - clockStartedAt < 60_000L
            ) {
                ensureActive()

                val read = recorder.read(pcmBuf, 0, pcmBuf.size, AudioRecord.READ_BLOCKING)
                // A negative count is an error code. It fails the take only while running is still
                // set; otherwise it is treated as a normal stop.
                if (read < 0) {
                    if (holder.running.get()) {
                        throw LearningFailure("mic_read", "录音被中断，请重新录制。")
                    }
                    break
                }
                // Each sample is written low byte first, so 640 samples become 1280 bytes of
                // little-endian PCM, the byte order wrapPcmAsWav receives.
                val chunkBytes = ByteBuffer
                    .allocate(read * 2)
                    .order(ByteOrder.LITTLE_ENDIAN)
                for (i in 0 until read) chunkBytes.putShort(pcmBuf[i])
                pcmData.write(chunkBytes.array())

                val elapsedMs = android.os.SystemClock.elapsedRealtime() - clockStartedAt
                // Report progress on the main thread at most every 250 ms.
                if (elapsedMs - lastFlushAt >= 250L) {
                    withContext(Dispatchers.Main.immediate) {
                        if (manager.pendingRecorder.get() === holder) partStore(elapsedMs)
                    }
                    lastFlushAt = elapsedMs
                }
            }

            // Being replaced ends the loop as a cancellation, not a result. Reaching the 60 s cap
            // still returns the audio captured so far.
            if (manager.pendingRecorder.get() !== holder) throw CancellationException()
            val durationMs = android.os.SystemClock.elapsedRealtime() - clockStartedAt
            if (durationMs < 600 || pcmData.size() == 0) {
                throw LearningFailure("recording_short", "录音太短，没有录到声音，请重新说一遍。")
            }
            val audioBytes = pcmData.toByteArray()
            val wavBytes = audioBytes.wrapPcmAsWav()
            return VoiceDraft(wavBytes = wavBytes, durationMs = durationMs)
        } finally {
            // compareAndSet clears the slot only if it still holds this holder, so a newer take's
            // registration is left in place.
            manager.pendingRecorder.compareAndSet(holder, null)
            VoiceRecorder.release(holder)
        }
    }

}
