/*
 * Implements a suspend function of two arguments whose behaviour is picked by an integer id set
 * through one of three public constructors. The view-model constructor fixes id 0 and the
 * transform constructor fixes id 2. The label constructor takes its id from the caller, so 1 and
 * any id other than 0 and 2 run the speaking branch. The arguments are untyped and are cast inside
 * each branch, so callers must pass the types that branch expects.
 */
package app.lesson

import app.audio.Clip as MicrophoneLevel
import app.review.PracticeSession
import app.review.PracticeSession as SpeakingViewModel
import app.review.settings
import com.dalrenex.talk.data.AccountOwner
import kotlinx.coroutines.flow.FlowCollector

// One class serving several two-argument suspend lambdas, selected by id.
class PracticeSubmitLambda private constructor(
    private val id: Int,
    private val target: Any?,
    private val label: String?
) : suspend (Any?, Any?) -> Any? {

    /**
     * Id 0: the target is the view model, and the label stays null.
     */
    constructor(viewModel: LearningViewModel) : this(0, viewModel, null)

    /**
     * Id 2: the target is the transform, and no label is stored.
     */
    constructor(transform: suspend (Any?) -> Any?) : this(2, transform, null)

    /**
     * The speaker becomes the target and the label is the text spoken by the speaking branches.
     */
    constructor(label: String, speaker: Any, id: Int) : this(id, speaker, label)

    override suspend fun invoke(first: Any?, second: Any?): Any? {
        return when (id) {
            0 -> {
                val reader = target as LearningViewModel
                val microphoneLevel = first as MicrophoneLevel
                val message = second as AccountOwner
                // Passes a fresh OwnerOpenCheck bound to this view model and account owner, so
                // resolveAudio can check the owner while it works.
                reader.resolveAudio(microphoneLevel, OwnerOpenCheck(reader, message, 0))
            }
            1 -> {
                val reader = target as PracticeSession
                // The first argument must be a five-parameter speak function; it is called with a
                // null first argument, the stored label, false, the session's speech rate and
                // true.
                val speak = first as suspend (Any?, String?, Boolean, Float, Boolean) -> Any?
                speak(null, label, false, reader.settings.speechRate(), true)
                Unit
            }
            2 -> {
                // Emits the transformed value to the collector.
                val collector = first as FlowCollector<Any?>
                val transform = target as suspend (Any?) -> Any?
                collector.emit(transform(second))
                Unit
            }
            else -> {
                val reader = target as SpeakingViewModel
                val speak = first as suspend (Any?, String?, Boolean, Float, Boolean) -> Any?
                speak(null, label, false, reader.settings.speechRate(), true)
                Unit
            }
        }
    }
}
