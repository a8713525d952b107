/*
 * Acts as a no-argument callback that writes to a shared MutableState: variant 0 sets it to true,
 * and every other variant sets it to null. Either way it returns Unit.
 */
package app.weekly;

import androidx.compose.runtime.MutableState;

import java.util.concurrent.atomic.AtomicLong;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class BooleanStateSetter implements Function0 {
    public final int $variant;
    public final MutableState $state;

    public BooleanStateSetter(final MutableState state, final int variant) {
        this.$variant = variant;
        this.$state = state;
    }
    
    @Override
    public final Object invoke() {
        final Unit unit = Unit.INSTANCE;
        final MutableState state = this.$state;
        switch (this.$variant) {
            case 0: {
                AtomicLong counter = RewardsUi.idCounter;
                state.setValue(Boolean.TRUE);
                return unit;
            }
            default:
                // Any variant besides 0 takes this branch, not only 1.
                state.setValue(null);
                return unit;
        }
    }
}
