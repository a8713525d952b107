/*
 * Stores a text, a modifier, two long colours and a label, then on invoke calls
 * BaboonComposeKt.LoadingMessage with them and the p_2 it receives.
 */
package app.h5ui;

import Q2.Function2;
import app.map.interaction.BaboonComposeKt;
import D2.Unit;
import N.d_2;
import N.p_2;
import Z.q_2;

public final class StudyTextAction implements Function2 {
    public final String text;
    public final q_2 modifier;
    public final long textColor;
    public final long backgroundColor;
    public final String label;
    public final int changed;

    /**
     * textColor comes before backgroundColor and both are long, so swapping them at a call site
     * still compiles.
     */
    public StudyTextAction(String text, q_2 modifier, long textColor, long backgroundColor, String label, int changed) {
        this.text = text;
        this.modifier = modifier;
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
        this.label = label;
        this.changed = changed;
    }

    @Override
    public Object invoke(Object arg0, Object arg1) {
        p_2 $composer = (p_2) arg0;
        ((Integer) arg1).intValue();
        // Only changed is forwarded, with its lowest bit set first (12 becomes 13).
        BaboonComposeKt.LoadingMessage(this.text, this.modifier, this.textColor, this.backgroundColor, this.label, $composer, d_2.a0(this.changed | 1));
        return Unit.INSTANCE;
    }
}
