package app.words;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotMutationPolicy;
import androidx.compose.runtime.SnapshotStateKt;

public final class LevelFilterState {
    public final MutableState sFilter;
    public final MutableState allFilter;
    public final MutableState emptyFilter;

    /**
     * All three share one policy. emptyFilter starts as null, so its readers must allow null.
     */
    public LevelFilterState() {
        SnapshotMutationPolicy policy = SnapshotStateKt.structuralEqualityPolicy();
        this.sFilter = SnapshotStateKt.mutableStateOf("S", policy);
        this.allFilter = SnapshotStateKt.mutableStateOf("all", policy);
        this.emptyFilter = SnapshotStateKt.mutableStateOf(null, policy);
    }
}
