package app.grammar

internal suspend fun GrammarController.pickTasks(nodeId: String) {
    // The node id is passed to grammar.pick unchanged.
    grammarTasks.pick(nodeId)
}
