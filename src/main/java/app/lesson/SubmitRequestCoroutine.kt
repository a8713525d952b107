/*
 * Marks the screen as thinking while opId is spoken as one clip with voice "tina" at speed 1.0,
 * and calls onCancel once all clips finish.
 */
package app.lesson

import app.audio.Clip
import app.keys.singletonListOf
import app.ui.home.BookViewModel

suspend fun BookViewModel.SubmitRequestCoroutine(opId: String, generation: Long, onCancel: () -> Unit) {
    updateState(stateHolder.value.copy(isThinking = true))
    try {
        audioPlayer.speakAll(clips = singletonListOf(Clip(text = opId, "", voice = "tina", speed = 1.0f)), 1.0f, onAllDone = { onCancel() })
    } finally {
        // If speechGeneration has changed since this call began, the cue and thinking flag are
        // left alone.
        if (generation == speechGeneration) {
            activeCue = ""
            updateState(stateHolder.value.copy(isThinking = false))
        }
    }
}
