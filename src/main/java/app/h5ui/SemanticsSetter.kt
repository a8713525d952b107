/*
 * Builds a semantics lambda whose behavior depends on which secondary constructor made it. Both
 * constructors store their arguments in the same private fields and add a kind tag. invoke()
 * branches on that tag when a semantics block applies the lambda to a receiver.
 */
package app.h5ui

import F0.u_2
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

internal class SemanticsSetter private constructor(
    // Selects which of the two semantics blocks invoke() applies.
    private val kind: Int,
    private val idConfigured: Boolean,
    private val active: String?,
    private val focused: String?,
) : (SemanticsPropertyReceiver) -> Unit {

    /**
     * Overload resolution between this constructor and the next rests only on parameter order. A
     * leading Boolean gives kind 0 and a trailing Boolean gives kind 1. Both map text to active
     * and contentDescription to focused.
     */
    constructor(isChecked: Boolean, text: String?, contentDescription: String?) : this(
        0,
        isChecked,
        text,
        contentDescription,
    )

    constructor(text: String?, contentDescription: String?, isChecked: Boolean) : this(
        1,
        isChecked,
        text,
        contentDescription,
    )

    override fun invoke(semanticsPropertyReceiver: SemanticsPropertyReceiver) {
        when (kind) {
            0 -> {
                val idConfigured = idConfigured
                // Kind 0 passes text when isChecked is true and contentDescription otherwise;
                // either may be null.
                u_2.f(
                    semanticsPropertyReceiver,
                    if (idConfigured) active else focused,
                )
                u_2.i(semanticsPropertyReceiver, idConfigured)
            }
            else -> {
                u_2.h(semanticsPropertyReceiver, 0)
                // In kind 1 a null text skips this call, and contentDescription is never read.
                if (active != null) {
                    u_2.f(
                        semanticsPropertyReceiver,
                        active,
                    )
                }
                if (!idConfigured) {
                    u_2.c(
                        semanticsPropertyReceiver,
                    )
                }
            }
        }
    }
}
