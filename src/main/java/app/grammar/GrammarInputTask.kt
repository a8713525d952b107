/*
 * Coroutine body that passes one typed text to the controller's submitText.
 */
package app.grammar

class GrammarInputTask(
    private val controller: GrammarController,
    private val text: String,
) {
    suspend fun run() {
        controller.submitText(text)
    }
}
