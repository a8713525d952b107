// Aliases of the obfuscated package q0 for the first-commit lines: c_2 is an R8 merge of
// kotlin and Compose statics (its e is project code: a composable taking a ControlItem).
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package q0

import androidx.compose.ui.text.TextRange

object c_2 {
    // kotlin.lazy(LazyThreadSafetyMode.NONE, initializer); R8 dropped the constant mode
    @JvmStatic fun <T> H(initializer: () -> T): Lazy<T> = lazy(LazyThreadSafetyMode.NONE, initializer)

    // kotlin.collections.listOf(element)
    @JvmStatic fun <T> J(element: T): List<T> = listOf(element)

    // androidx.compose.ui.text.TextRange(start, end)
    @JvmStatic fun o(start: Int, end: Int): TextRange = TextRange(start, end)

    // androidx.compose.ui.unit's throwIllegalArgumentException(message)
    @JvmStatic fun P(message: String) = androidx.compose.ui.unit.throwIllegalArgumentException(message)
}
