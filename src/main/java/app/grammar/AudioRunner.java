/*
 * Stores the arguments of one HomeScreenKt.DrawWordChip call so the call can be replayed. Invoke
 * casts its first argument to the composer, ignores the second, and calls DrawWordChip with the
 * stored path, position, autoPlay, options and onDone.
 */
package app.grammar;

import app.assessment.HomeScreenKt;

public final class AudioRunner implements Q2.e_2 {

    public final String path;
    public final long position;
    public final boolean autoPlay;
    public final Z.q_2 options;
    public final Q2.a_2 onDone;
    public final int flags;
    public final int index;

    public AudioRunner(String path, long position, boolean autoPlay, Z.q_2 options, Q2.a_2 onDone, int flags, int index) {
        this.path = path;
        this.position = position;
        this.autoPlay = autoPlay;
        this.options = options;
        this.onDone = onDone;
        this.flags = flags;
        this.index = index;
    }

    @Override
    public final Object invoke(Object one, Object two) {
        N.p_2 composer = (N.p_2)one;
        String path = this.path;
        long position = this.position;
        boolean autoPlay = this.autoPlay;
        Z.q_2 options = this.options;
        Q2.a_2 onDone = this.onDone;
        // The stored flags are ORed with 1 before N.d_2.a0, so the lowest bit of its input is
        // always set; for example, stored flags 6 become 7.
        int updatedFlags = N.d_2.a0(this.flags | 1);
        int index = this.index;
        // Composer goes between onDone and the flags, and index is passed last, unchanged.
        HomeScreenKt.DrawWordChip(path, position, autoPlay, options, onDone, composer, updatedFlags, index);
        return D2.n_2.a;
    }
}
