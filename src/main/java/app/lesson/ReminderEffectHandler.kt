/*
 * Acts as a one-argument callback whose caseIndex chooses its behavior. Four cases subscribe a
 * StateEventHandler to one of the view model's event sources and return a _DisposableHandle around
 * the unsubscribe. One case sets a localized semantics label from the playing flag, and one
 * switches the placement mode.
 */
package app.lesson

import app.lesson.LearningViewModel as BookViewModel

import androidx.compose.runtime.MutableState
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import com.dalrenex.talk.core.home.ReminderView
import com.dalrenex.talk.core.placement.PlacementMode

class ReminderEffectHandler(
    val owner: BookViewModel,
    val playingState: MutableState<Any?>,
    val caseIndex: Int,
) : Function1<Any?, Any?> {

    override fun invoke(value: Any?): Any? = when (caseIndex) {
        0 -> {
            val unsubscribe = owner.stateEvents.subscribe(StateEventHandler(owner, playingState, 1))
            _DisposableHandle(unsubscribe, 2)
        }
        1 -> {
            val unsubscribe = owner.playbackEvents.subscribe(StateEventHandler(owner, playingState, 0))
            _DisposableHandle(unsubscribe, 0)
        }
        2 -> {
            val receiver = value as SemanticsPropertyReceiver
            // This case reads ReminderView.playing, so here playingState must hold a ReminderView;
            // the chosen text is localized before it is applied to the receiver.
            val s = if ((playingState.value as ReminderView).playing) "\u505c\u6b62\u5151\u6362\u63d0\u9192" else "\u64ad\u653e\u5151\u6362\u63d0\u9192"
            F0.u_2.f(receiver, owner.localized(s))
            Unit
        }
        3 -> {
            val mode = value as PlacementMode
            // playingState is reset to false before the view model switches to the chosen mode.
            playingState.value = false
            owner.selectPlacementMode(mode)
            Unit
        }
        4 -> {
            val unsubscribe = owner.reminderEvents.subscribe(StateEventHandler(owner, playingState, 2))
            _DisposableHandle(unsubscribe, 1)
        }
        else -> {
            val unsubscribe = owner.stateEvents.subscribe(StateEventHandler(owner, playingState, 4))
            _DisposableHandle(unsubscribe, 3)
        }
    }
}
