/*
 * Captures the arguments of BaboonComposeKt.LoadingPlaceholder and reissues that call when invoked
 * as a Function2 with a p_2 and an Integer. kind is stored, but every branch of invoke makes the
 * same call with the same arguments.
 */
package app.h5ui;

import Q2.Function2;
import app.map.interaction.BaboonComposeKt;
import D2.Unit;
import N.d_2;
import N.p_2;
import Z.q_2;

public final class StudyProgressAction implements Function2 {
    public final int kind;
    public final String label;
    public final q_2 modifier;
    public final boolean visible;
    public final String subtitle;
    public final String hint;
    public final String tag;
    public final long color;
    public final int changed;
    public final int changed1;

    /**
     * kind comes last in the parameter list; subtitle, hint and tag are three Strings in a row, so
     * the compiler does not catch a swap among them at call sites.
     */
    public StudyProgressAction(String label, q_2 modifier, boolean visible, String subtitle, String hint, String tag, long color, int changed, int changed1, int kind) {
        this.kind = kind;
        this.label = label;
        this.modifier = modifier;
        this.visible = visible;
        this.subtitle = subtitle;
        this.hint = hint;
        this.tag = tag;
        this.color = color;
        this.changed = changed;
        this.changed1 = changed1;
    }

    @Override
    public Object invoke(Object arg0, Object arg1) {
        // The default branch covers every kind other than 0, and both branches produce identical
        // output.
        switch (this.kind) {
            case 0: {
                p_2 $composer = (p_2) arg0;
                ((Integer) arg1).intValue();
                // changed gets its lowest bit set before d_2.a0 (8 becomes 9); changed1 and color
                // pass through unchanged.
                BaboonComposeKt.LoadingPlaceholder(this.label, this.modifier, this.visible, this.subtitle, this.hint, this.tag, this.color, $composer, d_2.a0(this.changed | 1), this.changed1);
                return Unit.INSTANCE;
            }
            default: {
                p_2 $composer = (p_2) arg0;
                ((Integer) arg1).intValue();
                BaboonComposeKt.LoadingPlaceholder(this.label, this.modifier, this.visible, this.subtitle, this.hint, this.tag, this.color, $composer, d_2.a0(this.changed | 1), this.changed1);
                return Unit.INSTANCE;
            }
        }
    }
}
