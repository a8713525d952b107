package app.core

import app.ixnevia.AttemptOutcome
import app.ixnevia.IxneViaController
import app.lesson.LearningViewModel
import app.words.WordMemorySession

// Shared holder: [kind] selects the role it plays for [captured].
// 0: a path parser's scratch buffer kept in [target]; 8: the word popup's player over IxneViaController.engine;
// 9: the vocabulary-task popup's player over WordMemorySession.host.
class Dispatcher(
    @JvmField val kind: Int,
    @JvmField val captured: Any?
) : AttemptOutcome {
    var target: Any? = null

    override fun owner(): String = when (kind) {
        9 -> (captured as WordMemorySession).host.owner()
        else -> (captured as IxneViaController).engine.mapOwnerId()
    }

    /** Kind 9 may play while the popup's task is shown for the owner it was opened under. */
    override fun isActive(): Boolean = when (kind) {
        9 -> (captured as WordMemorySession).current()
        else -> (captured as IxneViaController).engine.isMapStudyVoiceAvailable()
    }

    override fun stop() {
        when (kind) {
            9 -> LearningViewModel.stopPlaybackIfIdle((captured as WordMemorySession).host.session)
            else -> (captured as IxneViaController).engine.stopPlayback()
        }
    }

    override suspend fun speak(text: String, isCurrent: () -> Boolean) {
        when (kind) {
            9 -> (captured as WordMemorySession).host.playFollower(null, text, false, 1f, 0.0, isCurrent)
            else -> (captured as IxneViaController).engine.speakWithMapFallback(text, text, false, 1f, 0.0, isCurrent)
        }
    }

    /** The explanation is a Chinese line ([com.dalrenex.talk.core.words.WordVocabulary.partLine]), read at the Chinese rate. */
    override suspend fun speakExplanation(text: String, isCurrent: () -> Boolean) {
        when (kind) {
            9 -> (captured as WordMemorySession).host.playFollower(null, text, true, 0.92f, 0.0, isCurrent)
            else -> (captured as IxneViaController).engine.speakWithMapFallback(text, text, false, 0.92f, 0.0, isCurrent)
        }
    }
}
