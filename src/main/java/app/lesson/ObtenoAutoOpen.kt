package app.lesson

import app.lesson.HomeMode as AppScreen
import app.obteno.ui.ModelState
import com.dalrenex.talk.core.ui.OriginalToast
import kotlinx.coroutines.CoroutineScope

class ObtenoAutoOpen(
  val state: AppUi,
  val viewModel: LearningViewModel,
) {
  suspend operator fun invoke(scope: CoroutineScope) {
    // Acts only on the obteno screen, once the model has left these states, and while the toast
    // or UI store still shows this text.
    if (state.screen == AppScreen.OBTENO &&
      viewModel.obteno.state !in setOf(
        ModelState.IDLE,
        ModelState.LOADING,
        ModelState.LEFT,
        ModelState.ERROR,
      ) &&
      ((viewModel.toastHost.toast.value as OriginalToast?)?.text == "正在打开自然拼读…" ||
        viewModel.stateHolder.value.message == "正在打开自然拼读…")
    ) {
      viewModel.leaveObteno()
    }
  }
}
