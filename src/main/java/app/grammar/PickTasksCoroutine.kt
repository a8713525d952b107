package app.grammar

private suspend fun GrammarController.pickTasks(nodeId: String) {
    // The node id is passed to grammar.pick unchanged.
    grammar.pick(nodeId)
}
