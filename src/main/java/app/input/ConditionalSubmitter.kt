/*
 * One-argument callback whose behaviour depends on kind. Kind 0 commits proposed text only when
 * enabled is false and flag is true, and then returns true; otherwise it returns false. The commit
 * goes through the input session's edit processor when a session exists, otherwise it is spliced
 * into the stored value at its selection; either way the result goes to onValueChange. Kind 1
 * builds a TextFieldState from a TextFieldScope.
 */
package app.input

import app.editing.CommitText
import app.editing.EditCommand
import app.editing.FinishComposing
import app.editing.TextFieldValue
import app.field.TextFieldScope
import app.field.TextFieldState
import app.keys.packTextRange
import app.options.InputOptions
import app.text.AnnotatedText
import app.unit.Density

class ConditionalSubmitter private constructor(
    val kind: Int,
    val enabled: Boolean,
    val flag: Boolean,
    val target: Any,
    val source: Any,
) : (Any?) -> Any? {
    /**
     * The arguments are stored in a different order: type becomes enabled, old becomes target and
     * new becomes source.
     */
    constructor(type: Boolean, old: Density, new: (Any?) -> Any?, flag: Boolean) :
        this(1, type, flag, old, new)

    constructor(source: Boolean, old: Boolean, state: TextFieldEditor, options: InputOptions, new: TextFieldValue) :
        this(0, source, old, state, new)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            val proposed = p1 as AnnotatedText
            if (!enabled && flag) {
                val state = target as TextFieldEditor
                val editable = state.inputSession
                val onChange = state.onValueChange
                if (editable != null) {
                    // FinishComposing runs before CommitText, so the commit is applied after any
                    // composing region has ended.
                    val filterUndo = listOf<EditCommand>(FinishComposing(), CommitText(proposed, 1))
                    val undoOp = state.processor.applyCommands(filterUndo)
                    editable.updateState(null, undoOp)
                    onChange.invoke(undoOp)
                } else {
                    // Without an input session the text is replaced directly at the selection.
                    val old = source as TextFieldValue
                    val sb = old.annotatedText.text
                    val at = old.selection
                    // The selection packs start into the high 32 bits and end into the low 32. For
                    // example, start 2 and end 5 over "abcdefg" with "XY" gives "abXYfg".
                    val start = (at shr 32).toInt()
                    val end = (at and 0xFFFFFFFFL).toInt()
                    val replaced = sb.replaceRange(start, end, proposed).toString()
                    val newEnd = proposed.text.length + start
                    // The cursor collapses right after the inserted text; in the example above it
                    // lands at 2 + 2 = 4.
                    onChange.invoke(TextFieldValue(replaced, packTextRange(newEnd, newEnd)))
                }
                true
            } else {
                false
            }
        }
        else -> {
            val scope = p1 as TextFieldScope
            TextFieldState(
                enabled, target as Density,
                scope, source as (Any?) -> Any?, flag,
            )
        }
    }
}
