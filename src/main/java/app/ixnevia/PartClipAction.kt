/*
 * Defers one of two calls until invoked, holding each call's arguments in untyped fields and
 * casting them back in invoke. The first constructor takes its kind from the caller. The second
 * always sets kind to 2 and stores the function, view model and owner in the runner, word and job
 * slots.
 */
package app.ixnevia

import app.lesson.LearningViewModel as AppViewModel
import com.dalrenex.talk.data.AccountOwner
import kotlinx.coroutines.Job

class PartClipAction private constructor(
    private val kind: Int,
    private val startMillis: Long,
    private val runner: Any?,
    private val word: Any?,
    private val job: Any?
) : Function0<Any> {
    constructor(
        startMillis: Long,
        runner: WordPartsRunner,
        word: String,
        job: Job,
        kind: Int
    ) : this(kind = kind, startMillis = startMillis, runner = runner as Any?, word = word, job = job)

    constructor(
        current: () -> Any?,
        viewModel: AppViewModel,
        owner: AccountOwner,
        startMillis: Long
    ) : this(kind = 2, startMillis = startMillis, runner = current, word = viewModel, job = owner)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any {
        // Kinds 0 and 1 go to ContinueCondition.live, and every other kind goes to
        // AppViewModel.current, so the casts below depend on which constructor built the object.
        return when (kind) {
            0, 1 -> ContinueCondition.live(
                startMillis,
                runner as WordPartsRunner,
                word as String,
                job as Job
            )
            else -> AppViewModel.current(
                runner as () -> Any?,
                word as AppViewModel,
                job as AccountOwner,
                startMillis
            )
        }
    }
}
