/*
 * Creates three state holders, starting at "S", "all" and null, each built by N.d_2.O with a
 * structural-equality policy.
 */
package app.words;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotMutationPolicy;
import androidx.compose.runtime.SnapshotStateKt;

public final class LevelFilterState {
    public final MutableState sFilter;
    public final MutableState allFilter;
    public final MutableState emptyFilter;

    public LevelFilterState() {
        // One policy object is shared by all three fields.
        SnapshotMutationPolicy policy = SnapshotStateKt.structuralEqualityPolicy();
        this.sFilter = N.d_2.O("S", policy);
        this.allFilter = N.d_2.O("all", policy);
        this.emptyFilter = N.d_2.O(null, policy);
    }
}
