/*
 * A quiz action that carries text still being drafted.
 */
package app.book.ui

data class DraftAction(val text: String) : QuizAction {
    override fun toString(): String = "Draft(text=$text)"
}
