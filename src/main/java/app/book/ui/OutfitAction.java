/*
 * Captures the arguments of a HomeScreenKt.outfitCard call, including the model, outfit, label and
 * color, and replays it against the Composer passed to invoke. The second invoke argument is
 * ignored; flags are derived from the captured changed value.
 */
package app.book.ui;

import app.functions.Function2;
import app.assessment.HomeScreenKt;
import app.runtime.Composer;
import app.runtime.Updater;
import app.core.Unit;
import app.modifier.Modifier2;
import com.dalrenex.talk.core.wardrobe.Outfit;

public final class OutfitAction implements Function2 {
    public final Object model;
    public final Outfit outfit;
    public final Modifier2 modifier;
    public final String label;
    public final long color;
    public final int changed;
    public final int defaults;

    public OutfitAction(Object model, Outfit outfit, Modifier2 modifier, String label, long color,
            int changed, int defaults) {
        this.model = model;
        this.outfit = outfit;
        this.modifier = modifier;
        this.label = label;
        this.color = color;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composer, Object changedFlags) {
        Composer currentComposer = (Composer) composer;
        // Bit 1 of changed is forced on before Updater.updateChangedFlags turns it into the flags
        // for the call.
        int flags = Updater.updateChangedFlags(changed | 1);
        HomeScreenKt.outfitCard(model, outfit, modifier, label, color, currentComposer, flags, defaults);
        return Unit.INSTANCE;
    }
}
