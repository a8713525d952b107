// Aliases of the obfuscated package N0 onto androidx.compose.ui.text.input (EditProcessor's
// edit batch), for the first-commit lines. (EditingBuffer's a is its private gap buffer.)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package N0

import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.EditCommand
import androidx.compose.ui.text.input.EditingBuffer
import androidx.compose.ui.text.input.TextFieldValue

// EditCommand: a = applyTo
typealias i_2 = EditCommand
fun EditCommand.a(buffer: EditingBuffer) = applyTo(buffer)

// EditingBuffer (fields in declaration order): b_3 = selectionStart, c = selectionEnd; c() = composition
typealias j_2 = EditingBuffer
val EditingBuffer.b_3: Int get() = selectionStart
val EditingBuffer.c: Int get() = selectionEnd
fun EditingBuffer.c(): TextRange? = composition

// TextFieldValue: b_3 = selection
typealias z_2 = TextFieldValue
val TextFieldValue.b_3: TextRange get() = selection
