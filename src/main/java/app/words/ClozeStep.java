/*
 * Holds the arguments for one WordRelationList call and replays it when invoked with a Composer.
 * The int argument is unboxed and ignored, and the stored changed mask is refreshed on each run.
 */
package app.words;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.words.ui.WordCardsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import java.util.List;

public final class ClozeStep implements Function2 {
    public final int mode;
    public final List items;
    public final boolean enabled;
    public final Function1 onItemClick;
    public final Function1 onItemSelect;
    public final Function1 onItemOpen;
    /**
     * Compose change mask from the call being replayed; invoke ORs in bit 1 and runs it through
     * updateChangedFlags before each replay.
     */
    public final int changed;

    public ClozeStep(List items, boolean enabled, Function1 onItemClick, Function1 onItemSelect, Function1 onItemOpen, int changed, int mode) {
        this.mode = mode;
        this.items = items;
        this.enabled = enabled;
        this.onItemClick = onItemClick;
        this.onItemSelect = onItemSelect;
        this.onItemOpen = onItemOpen;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object p2) {
        // Every mode, 0 or any other, ends in the same WordRelationList call with the same
        // arguments.
        switch (this.mode) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) p2).intValue();
                // ORing 1 into changed sets the lowest bit before updateChangedFlags; for changed
                // 6 the value handed on is updateChangedFlags(7).
                WordCardsKt.WordRelationList(this.items, this.enabled, this.onItemClick, this.onItemSelect, this.onItemOpen, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            default:
                Composer currentComposer = (Composer) obj;
                ((Integer) p2).intValue();
                WordCardsKt.WordRelationList(this.items, this.enabled, this.onItemClick, this.onItemSelect, this.onItemOpen, currentComposer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
        }
    }
}
