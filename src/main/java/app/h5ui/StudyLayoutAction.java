/*
 * Repeats a BaboonComposeKt.ProgressBar call from stored colour, modifier and progress whenever
 * invoke is given a p_2.
 */
package app.h5ui;

import Q2.Function2;
import app.map.interaction.BaboonComposeKt;
import D2.Unit;
import N.d_2;
import N.p_2;
import Z.q_2;

public final class StudyLayoutAction implements Function2 {
    public final long color;
    public final q_2 modifier;
    public final float progress;
    public final int changed;
    public final int changed1;

    public StudyLayoutAction(long color, q_2 modifier, float progress, int changed, int changed1) {
        this.color = color;
        this.modifier = modifier;
        this.progress = progress;
        this.changed = changed;
        this.changed1 = changed1;
    }

    @Override
    public Object invoke(Object arg0, Object arg1) {
        p_2 $composer = (p_2) arg0;
        ((Integer) arg1).intValue();
        // ProgressBar takes its arguments in a different order from the fields: progress, the
        // flags, changed1, color, the p_2, then modifier.
        BaboonComposeKt.ProgressBar(this.progress, d_2.a0(this.changed | 1), this.changed1, this.color, $composer, this.modifier);
        return Unit.INSTANCE;
    }
}
