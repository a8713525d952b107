/*
 * Adapts a two-argument call into WordScreens.showQuickTimer for the stored view model, with bit 0
 * of flags set through N.d_2.a0.
 */
package app.words;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PracticeContentLambda implements Function2 {
    public final int kind;
    public final WordSessionModel viewModel;
    public final int flags;

    public PracticeContentLambda(WordSessionModel viewModel, int flags, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
        this.flags = flags;
    }

    public final Object invoke(Object composerArg, Object changedArg) {
        N.p_2 composer = (N.p_2) composerArg;
        ((Integer) changedArg).getClass();
        // Every kind, including 0, 1 and the default, makes the identical showQuickTimer call, so
        // kind does not change the outcome.
        switch (this.kind) {
            case 0:
            case 1:
                WordScreens.showQuickTimer(this.viewModel, composer, N.d_2.a0(this.flags | 1));
                return Unit.INSTANCE;
            default:
                WordScreens.showQuickTimer(this.viewModel, composer, N.d_2.a0(this.flags | 1));
                return Unit.INSTANCE;
        }
    }
}
