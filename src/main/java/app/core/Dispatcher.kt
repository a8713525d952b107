package app.core

import app.ixnevia.AttemptOutcome
import app.ixnevia.IxneViaController

// Shared holder: [kind] selects the role it plays for [captured].
// 0: a path parser's scratch buffer kept in [target]; 8: the word popup's player over IxneViaController.engine.
class Dispatcher(
    @JvmField val kind: Int,
    @JvmField val captured: Any?
) : AttemptOutcome {
    var target: Any? = null

    override fun owner(): String = (captured as IxneViaController).engine.mapOwnerId()

    override fun isActive(): Boolean = (captured as IxneViaController).engine.isMapStudyVoiceAvailable()

    override fun stop() {
        (captured as IxneViaController).engine.stopPlayback()
    }

    override suspend fun speak(text: String, isCurrent: () -> Boolean) {
        (captured as IxneViaController).engine.speakWithMapFallback(text, text, false, 1f, 0.0, isCurrent)
    }

    override suspend fun speakExplanation(text: String, isCurrent: () -> Boolean) {
        (captured as IxneViaController).engine.speakWithMapFallback(text, text, false, 0.92f, 0.0, isCurrent)
    }
}
