@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class)

package app.lesson

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.ColumnMeasurePolicy
import androidx.compose.foundation.layout.RowMeasurePolicy
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.dp
import app.composables.LearningSurface
import app.composables.composeInline
import app.ui.UiHelpers
import com.dalrenex.talk.data.TinaMessages
import com.dalrenex.talk.data.TinaUi

/**
 * Renders the badge, the message list and the input. Every callback that is passed down is cached
 * so that it stays the same between passes.
 */
class MessageListLambda(
    @JvmField val compact: Boolean, @JvmField val hasUnread: Boolean, @JvmField val ui: TinaUi,
    @JvmField val spacing: Float, @JvmField val badgeAction: (Any?) -> Unit, @JvmField val messages: TinaMessages,
    @JvmField val dataSource: LearningSurface, @JvmField val context: Context, @JvmField val scrollState: ManagedActivityResultLauncher<String, Boolean>, @JvmField val enabled: Boolean
) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as Composer
        if (((p2 as Number).toInt() and 0x3) == 0x2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val anon = ColumnScopeInstance
            val d = Modifier
            val qVar = with(anon) { Modifier.weight(1.0f) }
            val spec = Arrangement.Start
            val composer2 = composer
            // The outer spacing is 16 in compact mode and 24 otherwise. The inner spacing is 12
            // and 20 respectively.
            val r0 = RowMeasurePolicy(Arrangement.spacedBy((if (compact) 16.0f else 24f).dp), Alignment.Top)
            val f = composer.compoundKeyHash
            val h = composer.currentCompositionLocalMap
            val qVar2 = composer2.materialize(qVar)
            val layoutNode = ComposeUiNode.Constructor
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(layoutNode)
            } else {
                composer.useNode()
            }
            Updater<ComposeUiNode>(composer2).set(r0, ComposeUiNode.SetMeasurePolicy)
            Updater<ComposeUiNode>(composer2).set(h, ComposeUiNode.SetResolvedCompositionLocals)
            val a_symbol = ComposeUiNode.SetCompositeKeyHash
            if (!(composer.inserting || !(composer.rememberedValue() == f))) {
            } else {
                composer2.updateRememberedValue(f); composer2.apply(f, a_symbol)
            }
            Updater<ComposeUiNode>(composer2).set(qVar2, ComposeUiNode.SetModifier)
            composer.startReplaceGroup(-246724981)
            // The V/p(false) pair surrounds the badge whether or not hasUnread is set, so the
            // calls match up in both cases.
            if (hasUnread) {
                composeInline(composer) { UiHelpers.UnreadBadge(ui.unread, spacing, if (compact) 16.0f else 20.0f, badgeAction) }
            }
            composer.endReplaceGroup()

            val wVar = RowScopeInstance

            val q2 = with(wVar) { d.weight(1.0f, true) }
            val multiplier2 = Alignment.Start
            val x = Arrangement.spacedBy((if (compact) 12.0f else 20.0f).dp)
            val ar = ColumnMeasurePolicy(x, multiplier2)
            val qVar3 = composer.compoundKeyHash
            val h2 = composer.currentCompositionLocalMap
            val qVar4 = composer2.materialize(q2)
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(layoutNode)
            } else {
                composer.useNode()
            }

            Updater<ComposeUiNode>(composer2).set(ar, ComposeUiNode.SetMeasurePolicy)
            Updater<ComposeUiNode>(composer2).set(h2, ComposeUiNode.SetResolvedCompositionLocals)

            val a_qVar3 = ComposeUiNode.SetCompositeKeyHash
            if (!(composer.inserting || !(composer.rememberedValue() == qVar3))) {
            } else {
                composer2.updateRememberedValue(qVar3); composer2.apply(qVar3, a_qVar3)
            }
            Updater<ComposeUiNode>(composer2).set(qVar4, ComposeUiNode.SetModifier)
            val r0_2 = with(anon) { Modifier.weight(1.0f) }
            val messages_uj = messages
            composeInline(composer) { UiHelpers.MessageList(ui, messages, badgeAction, r0_2) }
            composer.startReplaceGroup(-1593702183)
            // The send callback is rebuilt if any of dataSource, context, messages or scrollState
            // changes, so it never captures an outdated one.
            val key4 = composer.changedInstance(dataSource)
            val key5 = key4 or composer.changedInstance(context)
            val key6 = key5 or composer.changedInstance(messages_uj)
            val key7 = key6 or composer.changedInstance(scrollState)
            val l = composer.rememberedValue()
            val s = Composer.Empty
            val value = if (key7 or (s === l)) {
                val value2 = MessageBubbleAction(dataSource, context, messages_uj, scrollState, 2)
                composer.updateRememberedValue(value2)
                value2
            } else {
                l
            }

            composer.endReplaceGroup()
            composeInline(composer) { UiHelpers.MessageInput(ui, messages, value as () -> Unit, enabled, badgeAction) }
            // These two p(true) calls balance the two Z() calls, inner first.
            composer.endNode()
            composer.endNode()
        }
        return Unit
    }
}
