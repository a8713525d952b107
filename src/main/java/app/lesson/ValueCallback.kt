package app.lesson

import app.practice.PracticeAction

/**
 * A settings choice that the host let through: hands [value] to [listener]. [kind] is the choice
 * it came from (1 interface language, 2 teacher language, 3 translation, 4 and 5 the others, 10 an
 * opened entry); each kind hands the value on the same way.
 */
class ValueCallback(val kind: Int, val value: String, val listener: (Any?) -> Any?) : () -> Unit {
    override fun invoke() {
        listener(value)
    }
}

/** A tracked practice [action] that the host let through: hands it to [listener]. */
class ActionForwarder(val listener: (Any?) -> Any?, val kind: Int, val action: PracticeAction) : () -> Unit {
    override fun invoke() {
        listener(action)
    }
}
