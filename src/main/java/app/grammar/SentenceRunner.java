/*
 * Stores every argument of one HomeScreenKt.renderTask call and replays that call when invoked
 * with a composer. The task state, the three Q2.c_2 handlers, the options, the two switches and
 * the two Q2.e_2 handlers pass through unchanged, and only flags is adjusted. Invoke ignores its
 * second argument.
 */
package app.grammar;

import app.assessment.HomeScreenKt;
import com.dalrenex.talk.core.grammar.GrammarTaskState;

public final class SentenceRunner implements Q2.e_2 {

    public final GrammarTaskState state;
    public final Q2.c_2 onPrevious;
    public final Q2.c_2 onNext;
    public final Q2.c_2 onRepeat;
    public final Z.q_2 options;
    public final boolean compact;
    public final boolean muted;
    public final Q2.e_2 onStart;
    public final Q2.e_2 onStop;
    public final int flags;
    public final int index;

    /**
     * The arguments are stored in the order renderTask takes them. The three Q2.c_2 handlers share
     * a type, as do compact and muted and onStart and onStop, so swapping them at a call site
     * would compile but would wire the wrong handler.
     */
    public SentenceRunner(GrammarTaskState state,
                   Q2.c_2 onPrevious,
                   Q2.c_2 onNext, Q2.c_2 onRepeat, Z.q_2 options, boolean compact, boolean muted, Q2.e_2 onStart, Q2.e_2 onStop, int flags, int index) {

        this.state = state;
        this.onPrevious = onPrevious;
        this.onNext = onNext;
        this.onRepeat = onRepeat;
        this.options = options;
        this.compact = compact;
        this.muted = muted;
        this.onStart = onStart;
        this.onStop = onStop;
        this.flags = flags;
        this.index = index;
    }

    @Override
    public final Object invoke(Object one, Object two) {
        N.p_2 composer = (N.p_2)one;
        GrammarTaskState state = this.state;
        Q2.c_2 onPrevious = this.onPrevious;
        Q2.c_2 onNext = this.onNext;
        Q2.c_2 onRepeat = this.onRepeat;
        Z.q_2 options = this.options;
        boolean compact = this.compact;
        boolean muted = this.muted;
        Q2.e_2 onStart = this.onStart;
        Q2.e_2 onStop = this.onStop;
        // Setting the lowest bit means stored flags 8 reach N.d_2.a0 as 9, while odd flags are
        // unchanged.
        int updatedFlags = N.d_2.a0(this.flags | 1);
        int index = this.index;
        // The composer is placed after onStop and before the adjusted flags and index, which is
        // passed last and unchanged.
        HomeScreenKt.renderTask(state, onPrevious, onNext, onRepeat, options, compact, muted, onStart, onStop, composer, updatedFlags, index);
        return D2.n_2.a;
    }
}
