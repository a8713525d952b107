package app.ixnevia

import com.dalrenex.talk.core.ixnevia.IxneViaView

class AudioPlaybackRoutine(
    private val viewModel: IxneViaController,
    private val popupView: IxneViaView
) {
    suspend fun run(isCurrent: () -> Boolean) {
        viewModel.engine.speakWithMapFallback(
            text = popupView.word?.audio,
            article = popupView.bare,
            force = false,
            volume = if (!popupView.word?.audio.isNullOrEmpty()) 1f else 0.92f,
            rate = 0.0,
            shouldResume = isCurrent
        )
    }
}
