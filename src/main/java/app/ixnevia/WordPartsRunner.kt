package app.ixnevia

import kotlinx.coroutines.Job

/** Runs the part lookups of the popup word; a run is current while it serves [word] from [startMillis]. */
interface WordPartsRunner {
    fun isCurrent(startMillis: Long, word: String): Boolean
}

/** Whether a part clip started by a runner may still go on. */
internal object ContinueCondition {
    fun live(startMillis: Long, runner: WordPartsRunner, word: String, job: Job): Boolean =
        job.isActive && runner.isCurrent(startMillis, word)
}
