package app.grammar;

import app.assessment.HomeScreenKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Re-runs DrawWordChip with the values captured at construction; the second invoke argument is
 * ignored.
 */
public final class AudioRunner implements Function2 {

    public final String path;
    public final long position;
    public final boolean autoPlay;
    public final Modifier options;
    public final Function0 onDone;
    public final int flags;
    public final int index;

    public AudioRunner(String path, long position, boolean autoPlay, Modifier options, Function0 onDone, int flags, int index) {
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
        Composer composer = (Composer)one;
        String path = this.path;
        long position = this.position;
        boolean autoPlay = this.autoPlay;
        Modifier options = this.options;
        Function0 onDone = this.onDone;
        // Only flags is altered, with its lowest bit forced on, e.g. flags 6 reaches a0 as 7;
        // index passes through unchanged.
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        int index = this.index;
        HomeScreenKt.DrawWordChip(path, position, autoPlay, options, onDone, composer, updatedFlags, index);
        return Unit.INSTANCE;
    }
}
