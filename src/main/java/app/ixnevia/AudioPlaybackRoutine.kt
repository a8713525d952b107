/*
 * Asks the controller's speaker to play the popup word's audio and bare text, forwarding the
 * caller's isCurrent check.
 */
package app.ixnevia

import com.dalrenex.talk.core.ixnevia.IxneViaView

class AudioPlaybackRoutine(
    private val viewModel: IxneViaController,
    private val popupView: IxneViaView
) {
    suspend fun run(isCurrent: () -> Boolean) {
        // Rate is 1 when the word has non-empty audio, else 0.92.
        viewModel.speaker.speak(
            audio = popupView.word?.audio,
            text = popupView.bare,
            pronounceText = false,
            rate = if (!popupView.word?.audio.isNullOrEmpty()) 1f else 0.92f,
            chinesePitch = 0.0,
            isCurrent = isCurrent
        )
    }
}
