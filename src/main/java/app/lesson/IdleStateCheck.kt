/*
 * Recomputes whether anything on the lesson screen is loading, open or pending. Only when that
 * result changes does it store it in autoPlay2 and re-render shopReminder.
 */
package app.lesson

import androidx.compose.runtime.MutableState
import app.lesson.AppUi as BookUiState
import app.lesson.LearningViewModel as BookViewModel
import app.update.NoneStatus
import app.update.UpdateState
import com.dalrenex.talk.core.membership.MembershipUiState
import com.dalrenex.talk.core.weekly.RewardsState
import com.dalrenex.talk.data.TinaUi

class IdleStateCheck(
    private val viewModel: BookViewModel,
    private val uiState: BookUiState,
    private val loadingFlag: MutableState<Boolean>,
    private val busyFlag: MutableState<Boolean>,
    private val membershipState: MutableState<MembershipUiState>,
    private val errorMessage: MutableState<String?>,
    private val rewardsState: MutableState<RewardsState>,
    private val tinaState: MutableState<TinaUi>,
    private val overlayState: MutableState<UpdateState?>,
) : () -> Unit {
    /**
     * active is true as soon as one condition holds, for example loading, an open membership or
     * tina panel, an error, a pending level-up, an input status other than idle or closed, a plan
     * gate, or an overlay other than NoneStatus.
     */
    override fun invoke() = run { val active = !(!loadingFlag.value && !busyFlag.value && !membershipState.value.open && errorMessage.value == null &&
        rewardsState.value.levelUp == null && !tinaState.value.open && viewModel.inputState.status in listOf("idle", "closed") &&
        viewModel.analytics2.state == "idle" && uiState.planGate == null && overlayState.value is NoneStatus)
    if (viewModel.autoPlay2 != active) { viewModel.autoPlay2 = active; viewModel.shopReminder.render() } }
}
