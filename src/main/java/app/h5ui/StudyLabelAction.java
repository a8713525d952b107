/*
 * Holds the arguments for WordCardsKt.ScreenHeader and, as a Function2, reissues that call with
 * the p_2 passed to invoke, returning Unit.
 */
package app.h5ui;

import Q2.Function2;
import app.words.ui.WordCardsKt;
import D2.Unit;
import N.d_2;
import N.p_2;

public final class StudyLabelAction implements Function2 {
    public final String title;
    public final String subtitle;
    /**
     * startIcon and endIcon are boxed Integers, so either may be null and is forwarded as
     * received.
     */
    public final Integer startIcon;
    public final Integer endIcon;
    public final String contentDescription;
    public final Function2 actions;
    public final int changed;
    public final int changed1;

    public StudyLabelAction(String title, String subtitle, Integer startIcon, Integer endIcon, String contentDescription, Function2 actions, int changed, int changed1) {
        this.title = title;
        this.subtitle = subtitle;
        this.startIcon = startIcon;
        this.endIcon = endIcon;
        this.contentDescription = contentDescription;
        this.actions = actions;
        this.changed = changed;
        this.changed1 = changed1;
    }

    @Override
    public Object invoke(Object arg0, Object arg1) {
        p_2 $composer = (p_2) arg0;
        ((Integer) arg1).intValue();
        // Only changed gets its lowest bit set before d_2.a0; changed1 goes through untouched, so
        // changed 2 and changed1 0 become 3 and 0.
        WordCardsKt.ScreenHeader(this.title, this.subtitle, this.startIcon, this.endIcon, this.contentDescription, this.actions, $composer, d_2.a0(this.changed | 1), this.changed1);
        return Unit.INSTANCE;
    }
}
