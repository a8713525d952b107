/*
 * Holds the arguments for one WordComposables.showWordDetail call and replays it when invoked with
 * a Composer, ignoring the int argument. The eleven stored values are passed along with two change
 * masks that are refreshed on every replay.
 */
package app.words;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.ixnevia.PartState;
import app.words.ui.WordComposables;
import com.dalrenex.talk.core.words.ListedWord;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;

import java.util.ArrayList;

public final class WordPlaybackStep implements Function2 {
    public final ListedWord listedWord;
    /**
     * Position value passed through to showWordDetail unchecked.
     */
    public final int index;
    public final PartState partState;
    public final Function1 onSelect;
    public final Function0 onOpen;
    public final Function0 onClose;
    public final Function1 onText;
    public final Function0 onConfirm;
    public final Function4 onPartEvent;
    /**
     * The same ArrayList instance is forwarded on each replay, so changes made to it after
     * construction show up in later calls.
     */
    public final ArrayList partKinds;
    public final Function1 onPartSelect;
    /**
     * First change mask; only this one gets bit 1 ORed in before updateChangedFlags.
     */
    public final int changed;
    /**
     * Second change mask, refreshed through updateChangedFlags with no bit added.
     */
    public final int changed1;

    public WordPlaybackStep(ListedWord listedWord, int index, PartState partState, Function1 onSelect, Function0 onOpen, Function0 onClose, Function1 onText, Function0 onConfirm, Function4 onPartEvent, ArrayList partKinds, Function1 onPartSelect, int changed, int changed1) {
        this.listedWord = listedWord;
        this.index = index;
        this.partState = partState;
        this.onSelect = onSelect;
        this.onOpen = onOpen;
        this.onClose = onClose;
        this.onText = onText;
        this.onConfirm = onConfirm;
        this.onPartEvent = onPartEvent;
        this.partKinds = partKinds;
        this.onPartSelect = onPartSelect;
        this.changed = changed;
        this.changed1 = changed1;
    }

    @Override
    public final Object invoke(Object obj, Object p2) {
        Composer composer = (Composer) obj;
        ((Integer) p2).intValue();
        ListedWord listedWord = this.listedWord;
        int index = this.index;
        PartState partState = this.partState;
        Function1 onSelect = this.onSelect;
        Function0 onOpen = this.onOpen;
        Function0 onClose = this.onClose;
        Function1 onText = this.onText;
        Function0 onConfirm = this.onConfirm;
        Function4 onPartEvent = this.onPartEvent;
        ArrayList partKinds = this.partKinds;
        Function1 onPartSelect = this.onPartSelect;
        // With changed 4 and changed1 0, the masks handed on are updateChangedFlags(5) and
        // updateChangedFlags(0); the callbacks are forwarded without being called here.
        WordComposables.showWordDetail(listedWord, index, partState, onSelect, onOpen, onClose, onText, onConfirm, onPartEvent, partKinds, onPartSelect, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), RecomposeScopeImplKt.updateChangedFlags(this.changed1));
        return Unit.INSTANCE;
    }
}
