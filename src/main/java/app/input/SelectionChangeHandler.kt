/*
 * Three-argument callback whose behaviour depends on kind. Kind 0 takes a start, an end and a flag
 * saying whether they are already original offsets; if not, it maps them back through the
 * OffsetMapping. When enabled and the range differs from the current selection, it either applies
 * the range through onValueChange and returns true, or, for an out-of-bounds range, hides the
 * toolbar, sets the handle state to None and returns false. Kind 1 is a composable body that reads
 * a label, rejects a blank one and emits a labeled item.
 */
package app.input

import app.editing.OffsetMapping
import app.editing.TextFieldValue
import app.keys.packTextRange
import app.label.LabelScope
import app.label.LabeledItems
import app.runtime.Composer
import app.selection.TextFieldLayoutState
import app.ui.Modifier

class SelectionChangeHandler private constructor(
    val kind: Int,
    val source: Any,
    val enabled: Boolean,
    val target: Any,
    val handler: Any,
    val callback: Any,
) : (Any?, Any?, Any?) -> Any? {
    constructor(
        label: LabelProvider,
        enabled: Boolean,
        modifier: Modifier,
        content: (Any?, Any?, Any?) -> Any?,
        onClick: () -> Any?,
    ) : this(1, label, enabled, modifier, content, onClick)

    constructor(
        offsetMapping: OffsetMapping,
        enabled: Boolean,
        value: TextFieldValue,
        selection: TextFieldLayoutState,
        editor: TextFieldEditor,
    ) : this(0, offsetMapping, enabled, value, selection, editor)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? = when (kind) {
        0 -> {
            var st = (p1 as Number).toInt()
            var ed = (p2 as Number).toInt()
            val relativeToOriginal = p3 as Boolean
            val composable = source as OffsetMapping
            if (!relativeToOriginal) {
                st = composable.transformedToOriginal(st)
            }
            if (!relativeToOriginal) {
                ed = composable.transformedToOriginal(ed)
            }
            var changed = false
            if (enabled) {
                val value = target as TextFieldValue
                val range = value.selection
                // The current selection is packed with its start in the high 32 bits and its end
                // in the low 32. An unchanged range does nothing and returns false.
                if (st != (range shr 32).toInt() || ed != (range and 0xFFFFFFFFL).toInt()) {
                    val s = minOf(st, ed)
                    val state = handler as TextFieldLayoutState
                    val direction = SelectionDirection.None
                    if (s >= 0) {
                        val e = maxOf(st, ed)
                        val text = value.annotatedText
                        // Bounds are checked on min and max, so a reversed range is caught too.
                        // For example, start 7 and end 3 over a 5-character text fails because 7
                        // exceeds 5.
                        if (e <= text.text.length) {
                            // A non-collapsed range in transformed offsets starts a selection; any
                            // other range hides the toolbar instead. The new value keeps st and ed
                            // in the order given, so a reversed selection stays reversed.
                            if (!relativeToOriginal && st != ed) {
                                state.startSelection(true)
                            } else {
                                state.setToolbarVisible(false)
                                state.setHandleState(direction)
                            }
                            (callback as TextFieldEditor).onValueChange.invoke(
                                TextFieldValue(text, packTextRange(st, ed), null)
                            )
                            changed = true
                        } else {
                            state.setToolbarVisible(false)
                            state.setHandleState(direction)
                        }
                    } else {
                        state.setToolbarVisible(false)
                        state.setHandleState(direction)
                    }
                }
            }
            changed
        }
        else -> {
            val scope = p1 as LabelScope
            val composer = p2 as Composer
            var flags = (p3 as Number).toInt()
            // When bits 1 and 2 of flags are both clear, the composer is asked whether scope
            // changed, recording 4 if it did and 2 if not.
            if ((flags and 6) == 0) {
                flags = flags or if (composer.changed(scope)) 4 else 2
            }
            // Masking with 0x13 and comparing with 18 requires bits 1 and 4 set and bit 0 clear.
            // Only then, and only while the composer is skipping, is the body skipped.
            if ((flags and 0x13) == 18 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                val label = (source as LabelProvider).invoke(composer, 0) as String
                if (label.isBlank()) {
                    throw IllegalStateException("Label must not be blank")
                }
                // The shift by 6 and the mask 0x380 move bits 1 to 3 of flags into bits 7 to 9 of
                // the value passed on.
                LabeledItems.item(
                    label, enabled, scope, target as Modifier,
                    handler as (Any?, Any?, Any?) -> Any?, callback as () -> Any?,
                    composer, (flags shl 6) and 0x380,
                )
            }
            Unit
        }
    }
}
