/*
 * Sets item semantics: u_2.h gets 0, u_2.i gets selected, and u_2.c runs only when disabled.
 */
package app.shop.ui

import F0.j_2
import F0.u_2

internal class ItemSemanticsBlock(private val selected: Boolean, private val enabled: Boolean)
: Function1<j_2, Unit> {
    override fun invoke(receiver: j_2) { u_2.h(receiver, 0); u_2.i(receiver, selected)
        if (!enabled) u_2.c(receiver) }
}
