/*
 * Turns a tapped value into an answer. Kind 0 submits it as a choice index, and any other kind
 * hands it to the spelling only while the state is STEP.
 */
package app.words

class AnswerAction(
    private val controller: WordSessionModel,
    private val value: Int,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> controller.submitAnswer(choiceIndex = value)
            else -> if (controller.state == LearningMode.STEP) {
                val spelling = controller.spelling
                // The version is bumped in both branches, and only a true result from put also
                // submits the spelling's answer.
                if (spelling?.put(value) == true) {
                    controller.bumpVersion()
                    controller.submitAnswer(spellingValue = controller.spelling!!.answer)
                } else {
                    controller.bumpVersion()
                }
            }
        }
    }
}
