/*
 * A Function0 that, at the moment it is invoked, copies a fresh value from one of the
 * LearningViewModel's sources into the captured MutableState, with kind choosing the source. Kind
 * 0 reads shopReminder, 2 reads the membership strip and 5 the membership state. Kinds 1, 4 and
 * every value outside 0 to 5 read rewards.getState().
 */
package app.lesson;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class StateUpdater implements Function0 {
    public final int kind;
    public final MutableState $state;
    public final LearningViewModel this$0;

    public StateUpdater(LearningViewModel bookViewModel, MutableState mutableState, int kind) {
        this.kind = kind;
        this.this$0 = bookViewModel;
        this.$state = mutableState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        MutableState mutableState = this.$state;
        LearningViewModel bookViewModel = this.this$0;
        switch (this.kind) {
            case 0:
                mutableState.setValue(bookViewModel.shopReminder.getState());
                return unit;
            case 1:
                mutableState.setValue(bookViewModel.rewards.getState());
                return unit;
            case 2:
                mutableState.setValue(bookViewModel.membership.getStrip());
                return unit;
            case 3:
                // Kind 3 instead toggles a Boolean state, which must be non-null. resetScreen2 is
                // called only after the write, so the new value is already stored when the reset
                // runs.
                mutableState.setValue(Boolean.valueOf(!((Boolean) mutableState.getValue()).booleanValue()));
                bookViewModel.resetScreen2();
                return unit;
            case 4:
                mutableState.setValue(bookViewModel.rewards.getState());
                return unit;
            case 5:
                mutableState.setValue(bookViewModel.membership.getState());
                return unit;
            default:
                mutableState.setValue(bookViewModel.rewards.getState());
                return unit;
        }
    }
}
