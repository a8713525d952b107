/*
 * Stores a full argument set for HomeScreenKt.GrammarCard and replays that call when invoked. The
 * first argument becomes the composer and the second is ignored; the session, the display
 * switches, onDone and options pass through unchanged.
 */
package app.grammar;

import app.assessment.HomeScreenKt;

public final class ControlRunner implements Q2.e_2 {

    public final v2.r session;
    public final boolean showControls;
    public final boolean showProgress;
    public final Q2.a_2 onDone;
    public final Z.q_2 options;
    public final boolean compact;
    public final boolean muted;
    public final int flags;
    public final int index;

    public ControlRunner(v2.r session, boolean showControls, boolean showProgress, Q2.a_2 onDone, Z.q_2 options, boolean compact, boolean muted, int flags, int index) {
        this.session = session;
        this.showControls = showControls;
        this.showProgress = showProgress;
        this.onDone = onDone;
        this.options = options;
        this.compact = compact;
        this.muted = muted;
        this.flags = flags;
        this.index = index;
    }

    @Override
    public final Object invoke(Object one, Object two) {
        N.p_2 composer = (N.p_2)one;
        v2.r session = this.session;
        boolean showControls = this.showControls;
        boolean showProgress = this.showProgress;
        Q2.a_2 onDone = this.onDone;
        Z.q_2 options = this.options;
        boolean compact = this.compact;
        boolean muted = this.muted;
        // ORing with 1 sets the lowest bit before N.d_2.a0 sees the flags; for example, stored
        // flags 4 become 5, while 5 stays 5.
        int updatedFlags = N.d_2.a0(this.flags | 1);
        int index = this.index;
        // The arguments follow constructor order, with the composer inserted after muted and
        // before the adjusted flags and index; reordering the fields or the call would pass the
        // wrong booleans, because showControls, showProgress, compact and muted share a type.
        HomeScreenKt.GrammarCard(session, showControls, showProgress, onDone, options, compact, muted, composer, updatedFlags, index);
        return D2.n_2.a;
    }
}
