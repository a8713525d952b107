package app.grammar

import com.dalrenex.talk.core.grammar.GrammarOutcome
import com.google.gson.JsonObject

private suspend fun GrammarController.evaluateOutcome(
    result: JsonObject,
    isTask: Boolean,
): GrammarOutcome =
    if (isTask) {
        playerBang(result)
    } else {
        runQuiz(result, null)
    }
