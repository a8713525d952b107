/*
 * Zero-argument callback whose behaviour depends on kind. Kind 0 moves focus to the FocusTarget
 * when the editor lacks focus and returns true. Kind 1 releases a string key from a registry's
 * store, but only when source is true, and returns Unit.
 */
package app.input

import app.focus.FocusTarget
import app.platform.DelegatingKeyboardController
import app.saved.KeyedRegistry

class ClearActionCallback private constructor(
    val kind: Int,
    val source: Boolean,
    val old: Any,
    val value: Any,
) : () -> Any? {
    constructor(state: TextFieldEditor, new: FocusTarget, enabled: Boolean) :
        this(0, enabled, state, new)

    constructor(state: Boolean, target: KeyedRegistry, old: String) :
        this(1, state, target, old)

    override fun invoke(): Any? = when (kind) {
        0 -> {
            val state = old as TextFieldEditor
            if (!state.hasFocus()) {
                (value as FocusTarget).requestFocus()
            } else if (!source) {
                // Once the editor already has focus, the keyboard is shown only when source is
                // false and a controller exists.
                val controller = state.keyboardController
                if (controller != null) {
                    (controller as DelegatingKeyboardController).show()
                }
            }
            true
        }
        else -> {
            if (source) {
                val registry = old as KeyedRegistry
                registry.store.release(value as String)
            }
            Unit
        }
    }
}
