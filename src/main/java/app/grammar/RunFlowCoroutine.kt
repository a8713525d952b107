package app.grammar

internal suspend fun GrammarController.runFlow(text: String) {
    // The second lambda argument is ignored, and only the session handles the text.
    runGuarded { session, _ -> session.recognize(text) }
}
