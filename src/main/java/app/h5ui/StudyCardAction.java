/*
 * Stores every argument of a ShopComposables.ActionButton call so invoke can repeat that call with
 * whichever p_2 it is given, returning Unit.
 */
package app.h5ui;

import Q2.Function2;
import app.map.interaction.ShopComposables;
import D2.Unit;
import N.d_2;
import N.p_2;
import Z.q_2;

public final class StudyCardAction implements Function2 {
    public final String label;
    public final boolean enabled;
    public final boolean selected;
    public final boolean loading;
    public final q_2 modifier;
    public final boolean outlined;
    public final String description;
    public final boolean checked;
    public final int changed;
    public final int changed1;

    /**
     * Parameters map one-to-one onto fields in the same order; with five booleans among them, a
     * swap at a call site compiles silently.
     */
    public StudyCardAction(String label, boolean enabled, boolean selected, boolean loading, q_2 modifier, boolean outlined, String description, boolean checked, int changed, int changed1) {
        this.label = label;
        this.enabled = enabled;
        this.selected = selected;
        this.loading = loading;
        this.modifier = modifier;
        this.outlined = outlined;
        this.description = description;
        this.checked = checked;
        this.changed = changed;
        this.changed1 = changed1;
    }

    @Override
    public Object invoke(Object arg0, Object arg1) {
        p_2 $composer = (p_2) arg0;
        ((Integer) arg1).intValue();
        // Arguments go out in constructor order, with changed given its lowest bit before d_2.a0
        // (4 becomes 5) and changed1 passed as is.
        ShopComposables.ActionButton(this.label, this.enabled, this.selected, this.loading, this.modifier, this.outlined, this.description, this.checked, $composer, d_2.a0(this.changed | 1), this.changed1);
        return Unit.INSTANCE;
    }
}
