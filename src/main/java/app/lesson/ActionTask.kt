/*
 * Runs one of several click handlers, chosen by the integer kind fixed at construction. The
 * primary constructor stores an untyped target and three untyped slots, and each branch casts them
 * to the types that branch needs. The phone branch checks the number and starts sending a login
 * code, and the referral branch saves a changed referral code. The other branches pass a section
 * name, an action name and a wrapped action to runIfActionEnabled. The secondary constructors fix
 * the kind, so their arguments always match what the TASK_ACTION and REFERRAL_ACTION branches cast
 * to.
 */
package app.lesson

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import app.action.ActionTracker
import app.action.runIfActionEnabled
import app.messages.MessageLauncher
import app.task.TaskItem
import app.task.TaskPlayer
import app.words.PartActions
import com.dalrenex.talk.core.invitations.InvitationReferral
import com.dalrenex.talk.data.TinaMessages
import kotlinx.coroutines.launch

/**
 * Click handlers of several screens, selected by [kind].
 */
class ActionTask(
    private val target: Any,
    private val third: Any?,
    private val first: Any?,
    private val second: Any?,
    private val kind: Int
) : () -> Unit {

    /**
     * Builds a task click: the TASK_ACTION branch later passes first, second and third to
     * ActionDispatcher2 in that order.
     */
    constructor(target: ActionTracker, first: TaskPlayer, second: TaskItem, third: MutableState<*>) :
        this(target, third, first, second, TASK_ACTION)

    /**
     * Builds a referral click: first receives the error text, third holds the code being edited
     * and second holds the last saved code.
     */
    constructor(
        target: InvitationReferral,
        first: (String) -> Unit,
        third: MutableState<String>,
        second: MutableState<String>
    ) : this(target, third, first, second, REFERRAL_ACTION)

    override fun invoke() {
        when (kind) {
            OBSERVE_PHONE_ACTION -> {
                (target as BookViewModel).resetScreen2()
                // Non-digit characters are removed before the check, so "1 234-567-8901" becomes
                // "12345678901" and passes.
                val phone = (third as MutableState<String>).value.filter { it in '0'..'9' }
                val sendCode = ResendCallback(first, 3, second)
                // Only numbers of exactly 11 digits that start with 1 are accepted; anything else
                // shows a message and sends nothing.
                if (!phone.matches(Regex("^1\\d{10}$"))) {
                    target.showMessage("请输入 11 位手机号")
                } else {
                    // The load version is read before the coroutine starts, so sendLoginCode
                    // receives the version current at the time of the click.
                    val version = target.loadVersion
                    // authBusy is set before launching, so the busy state shows while the code
                    // request runs.
                    target.updateState(
                        target.stateHolder.value.copy(
                            authBusy = true
                        )
                    )
                    target.viewModelScope.launch {
                        target.sendLoginCode(phone, version, sendCode)
                    }
                }
            }
            REFERRAL_ACTION -> {
                val source = target as InvitationReferral
                val onResult = first as (String) -> Unit
                val referral = third as MutableState<String>
                val saved = second as MutableState<String>
                // Nothing happens when the code equals the saved one, so repeated clicks do not
                // save it again.
                if (referral.value != saved.value) {
                    try {
                        source.remember(referral.value)
                        // The saved value changes only after remember succeeds; after a failure
                        // the two values still differ, so the next click tries again.
                        saved.value = referral.value
                        onResult("")
                    } catch (e: Exception) {
                        // On failure the exception message goes to the callback, or an empty
                        // string when the message is null; on success the callback also gets an
                        // empty string.
                        onResult(e.message ?: "")
                    }
                }
            }
            DIALOG_ACTION -> runIfActionEnabled(
                target as ActionTracker,
                "body",
                "activate",
                DialogAction(
                    third as Context,
                    first as TinaMessages,
                    second as MessageLauncher
                )
            )
            BACK_ACTION -> runIfActionEnabled(
                target as ActionTracker,
                "header",
                "back",
                ActionDispatcher2(third, first, second, 22)
            )
            TASK_ACTION -> runIfActionEnabled(
                target as ActionTracker,
                "task",
                "play",
                ActionDispatcher2(first, second, third, 24)
            )
            else -> runIfActionEnabled(
                target as ActionTracker,
                "entries",
                "play",
                PartActions(third, first, second, 1)
            )
        }
    }

    /**
     * Any kind not listed here, such as 5, goes to the else branch, which plays entries through
     * PartActions.
     */
    private companion object {
        const val OBSERVE_PHONE_ACTION = 0
        const val REFERRAL_ACTION = 1
        const val DIALOG_ACTION = 2
        const val BACK_ACTION = 3
        const val TASK_ACTION = 4
    }
}
