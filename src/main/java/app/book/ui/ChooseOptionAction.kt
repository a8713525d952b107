/*
 * A quiz action that carries the option the user chose.
 */
package app.book.ui

import com.dalrenex.talk.core.Option

data class ChooseOptionAction(
    val option: Option,
) : QuizAction {
    override fun toString(): String = "Choose(option=$option)"
}
