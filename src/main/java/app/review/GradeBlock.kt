package app.review

import com.google.gson.JsonObject
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Started by LineFeedbackAction for a task entry: runs the task at [index] again. */
class GradeBlock(
    private val owner: PracticeSession,
    private val index: Int,
    private val spec: JsonObject,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        StartTaskJob(owner, index, spec).run()
    }
}
