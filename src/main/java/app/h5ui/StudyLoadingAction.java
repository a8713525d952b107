/*
 * Captures the arguments for ShopComposables.PaddedSection and replays the call through invoke
 * with the p_2 it receives, returning Unit.
 */
package app.h5ui;

import Q2.Function2;
import Q2.c_2;
import app.map.interaction.ShopComposables;
import D2.Unit;
import N.d_2;
import N.p_2;
import t.k0_2;
import Z.q_2;

public final class StudyLoadingAction implements Function2 {
    public final q_2 modifier;
    public final boolean enabled;
    public final int count;
    /**
     * key is an untyped Object forwarded as is, while padding and content keep their k0_2 and c_2
     * types.
     */
    public final Object key;
    public final k0_2 padding;
    public final float spacing;
    public final c_2 content;
    public final int changed;

    public StudyLoadingAction(q_2 modifier, boolean enabled, int count, Object key, k0_2 padding, float spacing, c_2 content, int changed) {
        this.modifier = modifier;
        this.enabled = enabled;
        this.count = count;
        this.key = key;
        this.padding = padding;
        this.spacing = spacing;
        this.content = content;
        this.changed = changed;
    }

    @Override
    public Object invoke(Object arg0, Object arg1) {
        p_2 $composer = (p_2) arg0;
        ((Integer) arg1).intValue();
        // The stored values go out in constructor order, followed by the p_2 and changed with its
        // lowest bit set before d_2.a0, e.g. 2 becomes 3.
        ShopComposables.PaddedSection(this.modifier, this.enabled, this.count, this.key, this.padding, this.spacing, this.content, $composer, d_2.a0(this.changed | 1));
        return Unit.INSTANCE;
    }
}
