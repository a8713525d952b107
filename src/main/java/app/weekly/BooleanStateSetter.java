package app.weekly;

import N.a0_2;

import java.util.concurrent.atomic.AtomicLong;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Variant 0 sets the state to true; any other variant sets it to null.
 */
public final class BooleanStateSetter implements Function0 {
    public final int $variant;
    public final a0_2 $state;

    public BooleanStateSetter(final a0_2 state, final int variant) {
        this.$variant = variant;
        this.$state = state;
    }
    
    @Override
    public final Object invoke() {
        final Unit unit = Unit.INSTANCE;
        final a0_2 state = this.$state;
        switch (this.$variant) {
            case 0: {
                AtomicLong counter = RewardsUi.idCounter;
                state.setValue(Boolean.TRUE);
                return unit;
            }
            default:
                state.setValue(null);
                return unit;
        }
    }
}
