package app.grammar

private suspend fun GrammarController.runFlow(text: String) {
    // The second lambda argument is ignored, and only the session handles the text.
    runVoiceTask { session, _ -> session.recognize(text) }
}
