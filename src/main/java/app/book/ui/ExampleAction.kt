/*
 * A quiz action that carries example text with a control tag.
 */
package app.book.ui

data class ExampleAction(
    val text: String,
    val control: String,
) : QuizAction {
    override fun toString(): String = "Example(text=$text, control=$control)"
}
