/*
 * Turns a result into a GrammarOutcome: gradeGrammar for tasks, otherwise gradeQuiz with null.
 */
package app.grammar

import com.dalrenex.talk.core.grammar.GrammarOutcome
import kotlinx.serialization.json.JsonObject

private suspend fun GrammarController.evaluateOutcome(
    result: JsonObject,
    isTask: Boolean,
): GrammarOutcome =
    if (isTask) {
        gradeGrammar(result)
    } else {
        gradeQuiz(result, null)
    }
