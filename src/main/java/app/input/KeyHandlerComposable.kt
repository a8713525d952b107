/*
 * Each call runs inside a replace group on the Composer passed as the second argument. It
 * remembers one edit state and one dead-key state, builds a new KeyEventProcessor, and returns the
 * key modifier wrapping that processor's process function.
 */
package app.input

import app.editing.OffsetMapping
import app.editing.TextFieldValue
import app.keys.KeyEventWrapper
import app.runtime.Composer
import app.runtime.ComposerConstants
import app.selection.TextFieldEditState
import app.selection.TextFieldLayoutState

/**
 * Builds the key-event modifier of a text field: keeps the edit state and the
 * dead-key state across compositions and sends key events to a [KeyEventProcessor].
 */
class KeyHandlerComposable(
    val editor: TextFieldEditor,
    val offsetMapping: TextFieldLayoutState,
    val value: TextFieldValue,
    val readOnly: Boolean,
    val singleLine: Boolean,
    val composable: OffsetMapping,
    val editable: TextFieldSession?,
    val clipboard: ClipboardManager,
    val softwareSynthesis: Int,
) : (Any?, Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val composer = p2 as Composer
        composer.startReplaceGroup(851809892)
        // The two rememberedValue reads must stay in this order, because remembered slots are
        // matched by position. EMPTY marks the first composition, when each state is created and
        // stored.
        var rememberedState = composer.rememberedValue()
        val empty = ComposerConstants.EMPTY
        if (rememberedState === empty) {
            rememberedState = TextFieldEditState()
            composer.updateRememberedValue(rememberedState)
        }
        val state = rememberedState as TextFieldEditState
        var rememberedDeadKeys = composer.rememberedValue()
        if (rememberedDeadKeys === empty) {
            rememberedDeadKeys = DeadKeyState()
            composer.updateRememberedValue(rememberedDeadKeys)
        }
        val deadKeyState = rememberedDeadKeys as DeadKeyState
        val processor = KeyEventProcessor(
            editor, offsetMapping, value,
            readOnly, singleLine,
            state, composable, editable, deadKeyState,
            clipboard, softwareSynthesis,
        )
        // The remembered key handler is rebuilt only on the first composition or when
        // changedInstance reports the processor differs from the one seen before.
        val processorChanged = composer.changedInstance(processor)
        var onKeyEvent = composer.rememberedValue()
        if (processorChanged || onKeyEvent === empty) {
            // Kind 0 makes KeyInputHandler treat its argument as a key event and run it through
            // this processor.
            onKeyEvent = KeyInputHandler(1, processor, KeyEventProcessor::class.java, "process", "process-ZmokQxo(Landroid/view/KeyEvent;)Z", 0, 0)
            composer.updateRememberedValue(onKeyEvent)
        }
        // The modifier built from the handler is what this invocation returns to the caller.
        @Suppress("UNCHECKED_CAST")
        val modifier = androidx.compose.ui.input.key.a_2.a(onKeyEvent as (KeyEventWrapper) -> Boolean)
        composer.end(false)
        return modifier
    }
}
