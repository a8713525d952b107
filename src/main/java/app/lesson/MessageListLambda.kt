/*
 * Builds a message screen body as a function object: an outer layout block holds an optional
 * unread badge, then a nested block with the message list followed by the message input. The
 * compact flag picks the sizes, and hasUnread decides whether the badge is emitted. badgeAction
 * goes to the badge, the list and the input. The MessageBubbleAction given to the input is rebuilt
 * only when a check on one of its four inputs calls for it.
 */
package app.lesson

import N.*
import t.*
import android.content.Context
import app.composables.LearningSurface
import app.ui.UiHelpers
import app.util.ComposeBuiltins
import com.dalrenex.talk.data.TinaMessages
import com.dalrenex.talk.data.TinaUi

class MessageListLambda(
    @JvmField val compact: Boolean, @JvmField val hasUnread: Boolean, @JvmField val ui: TinaUi,
    @JvmField val spacing: Float, @JvmField val badgeAction: (Any?) -> Unit, @JvmField val messages: TinaMessages,
    @JvmField val dataSource: LearningSurface, @JvmField val context: Context, @JvmField val scrollState: c.i_2, @JvmField val enabled: Boolean
) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as N.p_2
        // The body is skipped only when the low two bits of p2 equal 2 and composer.B() is also
        // true: p2 = 6 gives 6 and 3 = 2, while p2 = 7 gives 3, which always runs the body.
        if (((p2 as Number).toInt() and 0x3) == 0x2 && composer.B()) {
            composer.P()
        } else {
            val anon = t.a_3
            val d = Z.n_2.a
            val qVar = t.c(anon)
            val spec = t.m_2.a
            val composer2 = composer
            // compact picks 16 over 24 here, 16 over 20 for the badge and 12 over 20 for the inner
            // block.
            val r0 = t.p0_2.b(t.m_2.g(if (compact) 16.0f else 24f), Z.b_2.m, composer2, 0)
            val f = composer.P
            val h = composer.m()
            val qVar2 = Z.a_2.d(composer2, qVar)
            val layoutNode = y0.j_2.b
            composer.Z()
            if (composer.O_3) {
                composer.l(layoutNode)
            } else {
                composer.i0()
            }
            N.d_2.W(composer2, y0.j_2.f, r0)
            N.d_2.W(composer2, y0.j_2.e, h)
            val a_symbol = y0.j_2.g
            // Reads as: call updateCompositeKeyHash when O_3 is true or K() differs from f; the
            // empty branch covers the rest.
            if (!(composer.O_3 || !(composer.K() == f))) {
            } else {
                ComposeBuiltins.updateCompositeKeyHash(f, composer2, f, a_symbol)
            }
            N.d_2.W(composer2, y0.j_2.d, qVar2)
            composer.V(-246724981)
            // With hasUnread false no badge is emitted, but the V and p(false) calls still run on
            // both paths.
            if (hasUnread) {
                UiHelpers.UnreadBadge(ui.unread, spacing, if (compact) 16.0f else 20.0f, badgeAction, composer, 0)
            }
            composer.p(false)

            val wVar = t.t0_2.a_3

            val q2 = wVar.b(d, 1.0f, true)
            val multiplier2 = Z.b_2.p
            val x = t.m_2.g(if (compact) 12.0f else 20.0f)
            val ar = t.w_2.a(x, multiplier2, composer2, 0)
            val qVar3 = composer.P
            val h2 = composer.m()
            val qVar4 = Z.a_2.d(composer2, q2)
            composer.Z()
            if (composer.O_3) {
                composer.l(layoutNode)
            } else {
                composer.i0()
            }

            N.d_2.W(composer2, y0.j_2.f, ar)
            N.d_2.W(composer2, y0.j_2.e, h2)

            val a_qVar3 = y0.j_2.g
            if (!(composer.O_3 || !(composer.K() == qVar3))) {
            } else {
                ComposeBuiltins.updateCompositeKeyHash(qVar3, composer2, qVar3, a_qVar3)
            }
            N.d_2.W(composer2, y0.j_2.d, qVar4)
            val r0_2 = t.c(anon)
            val tina_m_msgs = 0
            val messages_uj = messages
            UiHelpers.MessageList(ui, messages, badgeAction, r0_2, composer, tina_m_msgs)
            composer.V(-1593702183)
            // `or` does not short-circuit, so every h check runs. A new MessageBubbleAction goes
            // to f0 when any check is true or K() returns the very object N.l_2.a; otherwise the
            // K() result is reused.
            val key4 = composer.h(dataSource)
            val key5 = key4 or composer.h(context)
            val key6 = key5 or composer.h(messages_uj)
            val key7 = key6 or composer.h(scrollState)
            val l = composer.K()
            val s = N.l_2.a
            val value = if (key7 or (s === l)) {
                val value2 = MessageBubbleAction(dataSource, context, messages_uj, scrollState, 2)
                composer.f0(value2)
                value2
            } else {
                l
            }

            composer.p(false)
            // The cast expects the stored object to be a () -> Unit; any other type throws
            // ClassCastException here.
            UiHelpers.MessageInput(ui, messages, value as () -> Unit, enabled, badgeAction, composer, tina_m_msgs)
            // There is one p(true) for each of the two Z() blocks opened above, inner first, so
            // adding or removing a block changes this count.
            composer.p(true)
            composer.p(true)
        }
        return Unit
    }
}
