/*
 * Replays a BaboonComposeKt.FloatingBaboon call from stored elevation, tint, modifier and animate
 * values whenever invoke receives a p_2 and an Integer.
 */
package app.h5ui;

import Q2.Function2;
import app.map.interaction.BaboonComposeKt;
import D2.Unit;
import N.d_2;
import N.p_2;
import Z.q_2;

public final class StudyFadeAction implements Function2 {
    public final float elevation;
    public final long tint;
    public final q_2 modifier;
    public final boolean animate;
    public final int changed;

    public StudyFadeAction(float elevation, long tint, q_2 modifier, boolean animate, int changed) {
        this.elevation = elevation;
        this.tint = tint;
        this.modifier = modifier;
        this.animate = animate;
        this.changed = changed;
    }

    @Override
    public Object invoke(Object arg0, Object arg1) {
        p_2 $composer = (p_2) arg0;
        ((Integer) arg1).intValue();
        // Only changed is passed on, with its lowest bit set first (0 becomes 1); the Integer
        // argument's value is ignored.
        BaboonComposeKt.FloatingBaboon(this.elevation, this.tint, this.modifier, this.animate, $composer, d_2.a0(this.changed | 1));
        return Unit.INSTANCE;
    }
}
