/*
 * Captures the arguments of a HomeScreenKt.coloredContainer call and replays that call against the
 * Composer passed to invoke. The second invoke argument is ignored; the flags come from the
 * captured changed value instead.
 */
package app.book.ui;

import app.functions.Function2;
import app.assessment.HomeScreenKt;
import app.runtime.Composer;
import app.runtime.Updater;
import app.core.Unit;
import app.modifier.Modifier2;
import app.composition.ComposableLambda;

public final class ExpandAction implements Function2 {
    public final Modifier2 modifier;
    public final long color;
    public final ComposableLambda content;
    public final int changed;
    public final int defaults;

    public ExpandAction(Modifier2 modifier, long color, ComposableLambda content, int changed,
            int defaults) {
        this.modifier = modifier;
        this.color = color;
        this.content = content;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composer, Object changedFlags) {
        Composer currentComposer = (Composer) composer;
        // The lowest bit of the captured changed value is forced on before
        // Updater.updateChangedFlags derives the flags to pass.
        int flags = Updater.updateChangedFlags(changed | 1);
        HomeScreenKt.coloredContainer(modifier, color, content, currentComposer, flags, defaults);
        return Unit.INSTANCE;
    }
}
