// Aliases of the obfuscated package F0 onto androidx.compose.ui.semantics, for the first-commit lines.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package F0

import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.disabled
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription

typealias j_2 = SemanticsPropertyReceiver
typealias f_2 = ProgressBarRangeInfo

// SemanticsPropertiesKt setters on a SemanticsPropertyReceiver
@Suppress("UNCHECKED_CAST")
object u_2 {
    @JvmStatic fun c(receiver: SemanticsPropertyReceiver) = receiver.disabled()
    // onClick(label = null, action); R8 dropped the null label. The callers' actions are raw Function0s.
    @JvmStatic fun e(receiver: SemanticsPropertyReceiver, action: Function0<*>?) = receiver.onClick(action = action as (() -> Boolean)?)
    // (the callers' texts are typed String?)
    @JvmStatic fun f(receiver: SemanticsPropertyReceiver, value: String?) { receiver.contentDescription = value!! }
    @JvmStatic fun g(receiver: SemanticsPropertyReceiver) = receiver.heading()
    @JvmStatic fun h(receiver: SemanticsPropertyReceiver, role: Int) { receiver.role = role(role) }
    @JvmStatic fun i(receiver: SemanticsPropertyReceiver, selected: Boolean) { receiver.selected = selected }
    @JvmStatic fun j(receiver: SemanticsPropertyReceiver, value: String?) { receiver.stateDescription = value!! }
}

// SemanticsModifierKt: clearAndSetSemantics(properties), semantics(mergeDescendants, properties); the callers'
// property blocks are typed (Any?) -> Any? or Function1<*, *>
@Suppress("UNCHECKED_CAST")
object l_2 {
    @JvmStatic fun a(modifier: Modifier, properties: Function1<*, *>): Modifier =
        modifier.clearAndSetSemantics(properties as SemanticsPropertyReceiver.() -> Unit)
    @JvmStatic fun b(modifier: Modifier, mergeDescendants: Boolean, properties: Function1<*, *>): Modifier =
        modifier.semantics(mergeDescendants, properties as SemanticsPropertyReceiver.() -> Unit)
}

// Role (boxed). Role's constructor is private to Compose, so the value picks its constant.
fun g_2(value: Int): Role = role(value)

private fun role(value: Int): Role = listOf(Role.Button, Role.Checkbox, Role.Switch, Role.RadioButton, Role.Tab, Role.Image, Role.DropdownList)[value]

// SemanticsProperties keys
object s_2 {
    @JvmField val c: SemanticsPropertyKey<ProgressBarRangeInfo> = SemanticsProperties.ProgressBarRangeInfo
}
// SemanticsPropertyKey.setValue(receiver, property, value); R8 dropped the property
fun <T> SemanticsPropertyKey<T>.a(receiver: SemanticsPropertyReceiver, value: T) = receiver.set(this, value)
