/*
 * Records one spoken answer, checks it and hands the WAV audio to controller.transcribe, returning
 * the transcript. The session is a ListenState stored in controller.activeSession, and any
 * previous session is cancelled first. State flags are checked between setup steps and on every
 * read, so a stop ends the session at the next check as a cancellation. pipeline runs once the
 * first non-empty chunk arrives. Errors are reported as LearningFailure codes.
 */
package app.audio

import app.lesson.LazyViewModel
import app.lesson.OperationJob2
import app.map.interaction.wrapPcmAsWav
import com.dalrenex.talk.core.LearningFailure
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.job
import java.io.ByteArrayOutputStream
import java.util.concurrent.CancellationException
import kotlin.math.abs

/**
 * `SpeechRecognitionStep` — the recording side of voice input. The state it
 * needs lives on [LazyViewModel], so it drives the session through that
 * controller.
 */
internal class SpeechRecognitionStep(
    private val controller: LazyViewModel,
    private val pipeline: OperationJob2,
) {

    suspend fun CoroutineScope.run(): String {
        if ("https://asr.example".isBlank()) throw LearningFailure(
            "asr_unavailable",
            "口答识别服务暂未连接，可以点键盘输入回答。",
        )
        controller.cancelActiveSession()
        val state = ListenState(coroutineContext.job)
        controller.activeSession.set(state)
        val pcm = ByteArrayOutputStream()
        try {
            var sawVoice = false
            var tooLong = false
            try {
                coroutineContext.ensureActive()
                // A stop can arrive during each setup step, so the flag is checked again after
                // creating and after starting the recorder.
                if (state.stopped.get()) throw CancellationException()
                val recorder = controller.recorderFactory()
                state.pending.set(recorder)
                coroutineContext.ensureActive()
                if (state.stopped.get()) throw CancellationException()
                recorder.start()
                coroutineContext.ensureActive()
                if (state.stopped.get()) throw CancellationException()
                val startedAt = controller.clock()
                while (true) {
                    if (!state.active.get() || state.stopped.get()) break
                    ensureActive()
                    val chunk = try {
                        recorder.read()
                    } catch (cause: Exception) {
                        // A read failure after the session was stopped or deactivated ends the
                        // loop quietly; otherwise it propagates.
                        if (!state.active.get() || state.stopped.get()) break else throw cause
                    }
                    if (chunk == null) break
                    if (chunk.size == 0) continue
                    // Samples are two bytes each, so an odd-length chunk cannot be split into
                    // samples.
                    if (chunk.size % 2 != 0) throw LearningFailure("pcm_format", "设备不支持当前录音格式")
                    // pcm stays empty until a chunk is written, so in practice this runs for the
                    // first non-empty chunk.
                    if (pcm.size() == 0 && state.active.get() && !state.stopped.get()) pipeline()
                    // The chunk that would cross 960,000 bytes, or arrive 30,000 ms after start,
                    // is dropped and marks the answer too long.
                    if (pcm.size() + chunk.size > 960_000 || controller.clock() - startedAt >= 30_000L) {
                        tooLong = true
                        break
                    }
                    // Once a chunk contains voice, the flag stays true and later chunks are not
                    // scanned.
                    if (!sawVoice) sawVoice = chunk.containsVoiceSample()
                    pcm.write(chunk)
                }
            } finally {
                // The recorder is stopped on every exit path, including failures and cancellation.
                controller.stopRecording(state)
            }
            ensureActive()
            if (state.stopped.get()) throw CancellationException()
            if (tooLong) throw LearningFailure("asr_too_long", "回答时间太长，请用短句再说一次。")
            val audio = pcm.toByteArray()
            if (!sawVoice || audio.isEmpty()) throw LearningFailure("asr_empty", "没听清，再说一次吧。")
            return controller.transcribe(state, audio.wrapPcmAsWav())
        } finally {
            // Any pending transcription call is cancelled, and the session slot is cleared only if
            // it still holds this state.
            state.call.getAndSet(null)?.cancel()
            controller.activeSession.compareAndSet(state, null)
        }
    }

}

/** True when any little-endian 16-bit sample in this PCM chunk rises above the silence floor. */
private fun ByteArray.containsVoiceSample(): Boolean {
    // The index moves two bytes at a time, and a trailing odd byte is ignored. For example, bytes
    // 0x21 0x00 give 33 and count as voice, while 0x20 0x00 give 32 and do not.
    var i = 0
    while (i + 1 < size) {
        // Casting to Short sign-extends the value, so bytes 0xDF 0xFF give -33, and its absolute
        // value also passes the floor.
        val sample = ((this[i + 1].toInt() shl 8) or (this[i].toInt() and 0xff)).toShort()
        if (abs(sample.toInt()) > 32) return true
        i += 2
    }
    return false
}
