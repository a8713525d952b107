/*
 * Suspend helpers for recording and grammar drills. Recording helpers branch on the Boolean from
 * receiver.d() and update MutableState flags and callbacks owned by the caller. Grammar helpers
 * speak through a caller-supplied function only while the session's grammar state is the same
 * expected instance, unsolved and with an empty wrong list.
 */
package app.lesson

import androidx.compose.runtime.MutableState
import app.review.PracticeSession
import com.dalrenex.talk.core.grammar.GrammarTaskState
import com.dalrenex.talk.core.nullableString
import com.dalrenex.talk.core.string
import com.dalrenex.talk.core.tutorreview.TutorWord
import com.dalrenex.talk.data.TinaMessages
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import q.a0_2
import q.*

internal class TalkFlowTask {
    suspend fun recordOnce(
        receiver: a0_2,
        recording: MutableState<Boolean>,
        onSuccess: MutableState<() -> Unit>,
        onStart: MutableState<() -> Unit>,
        onFailure: MutableState<() -> Unit>,
    ) {
        // Captured before starting, so replacing onSuccess during recording has no effect, while
        // onFailure is read only at the end.
        val success = onSuccess.value
        recording.value = true
        onStart.value()
        var completed = false
        try {
            completed = receiver.d()
        } finally {
            recording.value = false
            if (completed) success() else onFailure.value()
        }
    }

    suspend fun finishRecording(
        messages: TinaMessages,
        state: MutableState<String>,
        onDone: MutableState<() -> Unit>,
        receiver: a0_2,
    ) {
        // Outside idle, only the recording and draft states act, sending when d() returns true;
        // every other state just returns.
        if (state.value != "idle") {
            if (state.value == "recording" || state.value == "draft") {
                if (receiver.d()) {
                    messages.send()
                }
            }
            return
        }
        var pressed = false
        // Marks pressed after 350 ms. If d() returns first, the watcher is cancelled, so a 200 ms
        // d() leaves pressed false and only onDone can run.
        val pressWatcher = CoroutineScope(currentCoroutineContext()).launch {
            delay(350)
            pressed = true
        }
        val recorded = receiver.d()
        pressWatcher.cancel()
        if (pressed) {
            if (recorded) {
                messages.send()
            } else {
                messages.cancelRecording("录音已取消")
            }
        } else if (recorded) {
            onDone.value()
        }
    }

    suspend fun watchGrammarTask(
        practice: PracticeSession,
        expected: GrammarTaskState,
        payload: v2.r,
        speak: suspend (String?, String, Boolean, Float, Boolean) -> Unit,
        isActive: () -> Boolean,
    ) {
        practice.pause(300)
        while (isActive() && practice.grammarState === expected && practice.grammarState?.solved != true && practice.grammarState?.wrong?.isEmpty() == true) {
            // Rate is 1f when audio is set and 0.92f otherwise. The loop re-checks its conditions
            // after each 5 s pause.
            speak(payload.nullableString("audio"), payload.string("say"), payload.string("audioWho") == "teacher", if (payload.nullableString("audio") != null) 1f else 0.92f, false)
            practice.pause(5_000)
        }
    }

    suspend fun quizTutorWord(
        word: TutorWord,
        session: PracticeSession,
        expected: GrammarTaskState,
        speak: suspend (String?, String, Boolean, Float, Boolean) -> Unit,
        isActive: () -> Boolean,
    ) {
        speak(null, word.en, false, 0.85f, false)
        // Re-check after the word has played before asking for its meaning.
        if (!isActive() || session.grammarState !== expected || session.grammarState?.solved == true || session.grammarState?.wrong?.isEmpty() != true) return
        speak(null, "是什么意思？", true, 0.92f, false)
    }
}
