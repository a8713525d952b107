/*
 * Carries the arguments of one HomeScreenKt.showFeature call and replays it with each Composer
 * passed to invoke. The arguments are a Track, a string, an Outfit, a Modifier2, a long and a flag
 * word.
 */
package app.book.ui;

import app.assessment.HomeScreenKt;
import app.functions.Function2;
import com.dalrenex.talk.core.wardrobe.Outfit;
import lang.Unit;
import modifiers.Modifier2;
import runtime.Composer;
import runtime.Updater;
import tracks.Track;

public final class OutfitDialogAction implements Function2 {
    public final Track modifier;
    public final String handle;
    public final Outfit outfit;
    public final Modifier2 onDismiss;
    public final long resId;
    public final int handleFlags;

    /**
     * Parameters are stored by position, so their names do not match the fields: tag is kept as
     * onDismiss, onConfirm as resId and state as handleFlags.
     */
    public OutfitDialogAction(Track modifier, String string, Outfit outfit, Modifier2 tag, long onConfirm, int state) {
        this.modifier = modifier;
        this.handle = string;
        this.outfit = outfit;
        this.onDismiss = tag;
        this.resId = onConfirm;
        this.handleFlags = state;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // The flag word gets bit 1 ORed in before Updater.changedFlags.
        HomeScreenKt.showFeature(this.modifier, this.handle, this.outfit, this.onDismiss, this.resId, composer, Updater.changedFlags(this.handleFlags | 1));
        return Unit.INSTANCE;
    }
}
