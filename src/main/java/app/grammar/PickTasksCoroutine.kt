/*
 * Picks a quiz option: PickTasksCoroutine.run passes the option to grammar.pick as a node id.
 */
package app.grammar

private suspend fun GrammarController.pickTasks(nodeId: String) {
    grammar.pick(nodeId)
}

/** A quiz pick that GrammarController.chooseOption launches. */
internal class PickTasksCoroutine(private val controller: GrammarController, private val option: String) {
    suspend fun run() = controller.pickTasks(option)
}
