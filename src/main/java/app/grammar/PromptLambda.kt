package app.grammar

import com.dalrenex.talk.core.grammar.GrammarOutcome
import com.google.gson.JsonObject
import kotlinx.coroutines.CoroutineScope

/**
 * The prompt block of presentPrompt: a manual (order) task runs as an order, anything else as a
 * quiz. A non-null requestId stops it once that request is no longer current.
 */
internal class PromptLambda(
    private val requestId: Long?,
    private val controller: GrammarController,
    private val spec: JsonObject,
    private val manual: Boolean,
) : suspend (CoroutineScope) -> GrammarOutcome {

    override suspend fun invoke(scope: CoroutineScope): GrammarOutcome {
        requestId?.let { controller.ensureActive(it) }
        return if (manual) controller.playerBang(spec) else controller.runQuiz(spec, null)
    }
}
