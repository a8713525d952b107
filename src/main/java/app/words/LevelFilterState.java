package app.words;

public final class LevelFilterState {
    public final N.h0_2 sFilter;
    public final N.h0_2 allFilter;
    public final N.h0_2 emptyFilter;

    /**
     * All three share one policy. emptyFilter starts as null, so its readers must allow null.
     */
    public LevelFilterState() {
        N.U_2 policy = N.U_2.i;
        this.sFilter = N.d_2.O("S", policy);
        this.allFilter = N.d_2.O("all", policy);
        this.emptyFilter = N.d_2.O(null, policy);
    }
}
