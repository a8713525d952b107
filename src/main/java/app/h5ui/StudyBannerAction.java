/*
 * Captures the arguments of one WordComposables.showMissionProgress call so the call can be
 * replayed later as a Function2. invoke takes a p_2 and an Integer, ignores the Integer's value,
 * and passes the stored arguments on.
 */
package app.h5ui;

import Q2.Function2;
import app.words.ui.WordComposables;
import D2.Unit;
import N.d_2;
import N.p_2;
import Z.q_2;

public final class StudyBannerAction implements Function2 {
    public final int kind;
    public final String text;
    public final int current;
    public final int total;
    public final q_2 modifier;
    public final Function2 content;
    public final int changed;
    public final int changed1;

    /**
     * kind comes last in the parameter list though it is the first field; the other values are
     * stored without checks.
     */
    public StudyBannerAction(String text, int current, int total, q_2 modifier, Function2 content, int changed, int changed1, int kind) {
        this.kind = kind;
        this.text = text;
        this.current = current;
        this.total = total;
        this.modifier = modifier;
        this.content = content;
        this.changed = changed;
        this.changed1 = changed1;
    }

    @Override
    public Object invoke(Object arg0, Object arg1) {
        // Both branches make the same showMissionProgress call, so kind does not affect the
        // output.
        switch (this.kind) {
            case 0: {
                p_2 $composer = (p_2) arg0;
                ((Integer) arg1).intValue();
                // changed gets its lowest bit set before d_2.a0, e.g. 6 becomes 7 and 7 stays 7;
                // changed1 is passed unchanged.
                WordComposables.showMissionProgress(this.text, this.current, this.total, this.modifier, this.content, $composer, d_2.a0(this.changed | 1), this.changed1);
                return Unit.INSTANCE;
            }
            default: {
                p_2 $composer = (p_2) arg0;
                ((Integer) arg1).intValue();
                WordComposables.showMissionProgress(this.text, this.current, this.total, this.modifier, this.content, $composer, d_2.a0(this.changed | 1), this.changed1);
                return Unit.INSTANCE;
            }
        }
    }
}
