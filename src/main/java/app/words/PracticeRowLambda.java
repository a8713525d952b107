/*
 * Forwards a two-argument call to WordScreens.showLabel. It passes the stored label, column count,
 * seed, text style, modifier and size hint, together with the composer and flags with bit 0 set.
 */
package app.words;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PracticeRowLambda implements Function2 {
    public final String label;
    public final int columns;
    public final long seed;
    public final Z.q_2 textStyle;
    public final M0.t_2 modifier;
    public final int flags;
    public final int sizeHint;

    public PracticeRowLambda(String label, int columns, long seed, Z.q_2 textStyle, M0.t_2 modifier, int flags, int sizeHint) {
        this.label = label;
        this.columns = columns;
        this.seed = seed;
        this.textStyle = textStyle;
        this.modifier = modifier;
        this.flags = flags;
        this.sizeHint = sizeHint;
    }

    public final Object invoke(Object composerArg, Object changedArg) {
        N.p_2 composer = (N.p_2) composerArg;
        ((Integer) changedArg).getClass();
        // flags is adjusted, so 2 becomes 3, but sizeHint is passed unchanged.
        WordScreens.showLabel(this.label, this.columns, this.seed, this.textStyle, this.modifier, composer, N.d_2.a0(this.flags | 1), this.sizeHint);
        return Unit.INSTANCE;
    }
}
