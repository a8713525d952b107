package app.grammar;

import app.assessment.HomeScreenKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import com.google.gson.JsonObject;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Replays GrammarCard with the session and switches captured at construction, so each re-run uses
 * the same inputs; the second invoke argument is ignored.
 */
public final class ControlRunner implements Function2 {

    public final JsonObject session;
    public final boolean showControls;
    public final boolean showProgress;
    public final Function0 onDone;
    public final Modifier options;
    public final boolean compact;
    public final boolean muted;
    public final int flags;
    public final int index;

    public ControlRunner(JsonObject session, boolean showControls, boolean showProgress, Function0 onDone, Modifier options, boolean compact, boolean muted, int flags, int index) {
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
        Composer composer = (Composer)one;
        JsonObject session = this.session;
        boolean showControls = this.showControls;
        boolean showProgress = this.showProgress;
        Function0 onDone = this.onDone;
        Modifier options = this.options;
        boolean compact = this.compact;
        boolean muted = this.muted;
        // Only flags is altered, with bit 0 set before a0 (for example 4 | 1 = 5); index is passed
        // as stored.
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        int index = this.index;
        HomeScreenKt.GrammarCard(session, showControls, showProgress, onDone, options, compact, muted, composer, updatedFlags, index);
        return Unit.INSTANCE;
    }
}
