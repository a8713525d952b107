package app.grammar;

import app.composables.LearningSurface;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambda;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/**
 * Replays the Dialog call with every argument captured at construction, so each re-run draws with
 * the same inputs.
 */
public final class TaskRunner implements Function2 {

    public final boolean enabled;
    public final Function0 action;
    public final String title;
    public final Function1 callback;
    public final float scale;
    public final LearningSurface modifier;
    public final Function3 listener;
    public final ComposableLambda style;
    public final int flags;
    public final int changes;

    public TaskRunner(Function0 action, String title, Function1 callback, boolean enabled, float scale, LearningSurface modifier, Function3 listener, ComposableLambda style, int flags, int changes) {
        this.action = action;
        this.title = title;
        this.callback = callback;
        this.enabled = enabled;
        this.scale = scale;
        this.modifier = modifier;
        this.listener = listener;
        this.style = style;
        this.flags = flags;
        this.changes = changes;
    }

    /**
     * The second argument is ignored; only the first, cast to the composer type, is used.
     */
    @Override
    public final Object invoke(Object one, Object two) {
        Composer composer = (Composer)one;
        Function0 action = this.action;
        String title = this.title;
        Function1 callback = this.callback;
        boolean enabled = this.enabled;
        float scale = this.scale;
        LearningSurface modifier = this.modifier;
        Function3 listener = this.listener;
        ComposableLambda style = this.style;
        // Re-invoke with the stored flags, forcing the lowest bit on
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        // changes is passed through untouched; only flags has its low bit set.
        int changes = this.changes;
        GrammarComponents.Dialog(action, title, callback, enabled, scale, modifier, listener, style, composer, updatedFlags, changes);
        return Unit.INSTANCE;
    }
}
