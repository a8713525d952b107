/*
 * Narrates a prompt: RunFlowCoroutine.invoke calls runFlow, which runs a voice task that calls
 * recognize on the session with the text.
 */
package app.grammar

private suspend fun GrammarController.runFlow(text: String) {
    runVoiceTask { session, _ -> session.recognize(text) }
}

/** The prompt's narration that GrammarController.presentPrompt launches. */
internal class RunFlowCoroutine(private val controller: GrammarController, private val text: String) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = controller.runFlow(text)
}
