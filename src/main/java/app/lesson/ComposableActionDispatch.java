/*
 * A two-argument composable callback that calls one of three screen functions again with the host,
 * view model and action it captured. The composer comes from its first argument, and the change
 * flags are built from the stored $$changed value. kind picks the target: 0 calls TestResultCard,
 * 1 calls MainScreen, and any other value calls r3.d_2.z.
 */
package app.lesson;

import app.assessment.HomeScreenKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposableActionDispatch implements Function2 {
    public final Function0 action;
    public final int $$changed;
    public final LearningViewModel viewModel;
    public final AppUi host;
    public final int kind;

    public ComposableActionDispatch(AppUi host, LearningViewModel viewModel, Function0 action, int $$changed, int kind) {
        this.kind = kind;
        this.host = host;
        this.viewModel = viewModel;
        this.action = action;
        this.$$changed = $$changed;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        // p0 is cast to N.p_2 and p1 to Integer; the Integer is unboxed, but the flags handed on
        // are built only from $$changed.
        N.p_2 composer = (N.p_2) p0;
        Integer changed = (Integer) p1;
        switch (kind) {
            case 0: {
                changed.intValue();
                // The flags passed on are N.d_2.a0 of $$changed with its lowest bit forced on, so
                // a stored 4 becomes 5 before the call.
                int flags = N.d_2.a0(this.$$changed | 1);
                HomeScreenKt.TestResultCard(host, viewModel, action, composer, flags);
                return Unit.INSTANCE;
            }
            case 1: {
                changed.intValue();
                int flags = N.d_2.a0(this.$$changed | 1);
                LearningComposablesKt.MainScreen(host, viewModel, action, composer, flags);
                return Unit.INSTANCE;
            }
            default: {
                changed.intValue();
                int flags = N.d_2.a0(this.$$changed | 1);
                r3.d_2.z(host, viewModel, action, composer, flags);
                return Unit.INSTANCE;
            }
        }
    }
}
