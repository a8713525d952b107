/*
 * A quiz action that carries answer text and prints it compactly.
 */
package app.book.ui

data class AnswerAction(val text: String) : QuizAction {
    override fun toString(): String = "Answer(text=$text)"
}
