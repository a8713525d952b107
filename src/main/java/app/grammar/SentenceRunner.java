package app.grammar;

import app.assessment.HomeScreenKt;
import com.dalrenex.talk.core.grammar.GrammarTaskState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Replays renderTask with the task state, the three Q2.c_2 handlers and the onStart and onStop
 * handlers captured here; the second invoke argument is ignored.
 */
public final class SentenceRunner implements Function2 {

    public final GrammarTaskState state;
    public final Function1 onPrevious;
    public final Function1 onNext;
    public final Function1 onRepeat;
    public final Modifier options;
    public final boolean compact;
    public final boolean muted;
    public final Function2 onStart;
    public final Function2 onStop;
    public final int flags;
    public final int index;

    public SentenceRunner(GrammarTaskState state,
                   Function1 onPrevious,
                   Function1 onNext, Function1 onRepeat, Modifier options, boolean compact, boolean muted, Function2 onStart, Function2 onStop, int flags, int index) {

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
        Composer composer = (Composer)one;
        GrammarTaskState state = this.state;
        Function1 onPrevious = this.onPrevious;
        Function1 onNext = this.onNext;
        Function1 onRepeat = this.onRepeat;
        Modifier options = this.options;
        boolean compact = this.compact;
        boolean muted = this.muted;
        Function2 onStart = this.onStart;
        Function2 onStop = this.onStop;
        // Bit 0 of flags is forced on before a0, so flags 0 is passed as 1 and flags 3 stays 3;
        // index is passed unchanged.
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        int index = this.index;
        // Argument order must match renderTask exactly: the composer sits after onStop and before
        // the flags.
        HomeScreenKt.renderTask(state, onPrevious, onNext, onRepeat, options, compact, muted, onStart, onStop, composer, updatedFlags, index);
        return Unit.INSTANCE;
    }
}
