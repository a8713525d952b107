/*
 * A quiz action that cancels a recording for a named owner.
 */
package app.book.ui

data class CancelRecordingAction(
    val owner: String,
) : QuizAction {
    override fun toString(): String = "CancelRecording(owner=$owner)"
}
