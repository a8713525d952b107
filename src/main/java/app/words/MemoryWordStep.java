/*
 * Holds the arguments for one WordCardsKt.MemoryWordCard call and replays it when invoked with a
 * Composer, ignoring the int argument. Fourteen values are kept, and the change flags come as two
 * masks, changed and changed1, both refreshed on each replay.
 */
package app.words;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.ixnevia.PartState;
import app.words.ui.WordCardsKt;
import com.dalrenex.talk.core.words.MemoryWord;
import com.dalrenex.talk.core.words.WordPart;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;

import java.util.List;

public final class MemoryWordStep implements Function2 {
    public final MemoryWord memoryWord;
    public final boolean revealed;
    public final boolean expanded;
    public final boolean highlighted;
    public final WordPart wordPart;
    public final PartState partState;
    public final List items;
    public final Function1 onSelect;
    public final Function0 onOpen;
    public final Function0 onClose;
    public final Function0 onNext;
    public final Function1 onText;
    /**
     * Four-argument callback handed to MemoryWordCard as is; nothing here calls it.
     */
    public final Function4 onPartEvent;
    public final Function1 onPartSelect;
    /**
     * First change mask; only this one gets bit 1 ORed in before updateChangedFlags.
     */
    public final int changed;
    /**
     * Second change mask, passed through updateChangedFlags without any bit added.
     */
    public final int changed1;

    public MemoryWordStep(MemoryWord memoryWord, boolean revealed, boolean expanded, boolean highlighted, WordPart wordPart, PartState partState, List items, Function1 onSelect, Function0 onOpen, Function0 onClose, Function0 onNext, Function1 onText, Function4 onPartEvent, Function1 onPartSelect, int changed, int changed1) {
        this.memoryWord = memoryWord;
        this.revealed = revealed;
        this.expanded = expanded;
        this.highlighted = highlighted;
        this.wordPart = wordPart;
        this.partState = partState;
        this.items = items;
        this.onSelect = onSelect;
        this.onOpen = onOpen;
        this.onClose = onClose;
        this.onNext = onNext;
        this.onText = onText;
        this.onPartEvent = onPartEvent;
        this.onPartSelect = onPartSelect;
        this.changed = changed;
        this.changed1 = changed1;
    }

    @Override
    public final Object invoke(Object obj, Object p2) {
        Composer composer = (Composer) obj;
        ((Integer) p2).intValue();
        // With changed at 0 this becomes updateChangedFlags(1), while changed1 at 0 stays
        // updateChangedFlags(0).
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        int changedFlags1 = RecomposeScopeImplKt.updateChangedFlags(this.changed1);
        Function4 onPartEvent = this.onPartEvent;
        Function1 onPartSelect = this.onPartSelect;
        // Arguments go to MemoryWordCard in the constructor's order, followed by the composer and
        // the two refreshed masks.
        WordCardsKt.MemoryWordCard(this.memoryWord, this.revealed, this.expanded, this.highlighted, this.wordPart, this.partState, this.items, this.onSelect, this.onOpen, this.onClose, this.onNext, this.onText, onPartEvent, onPartSelect, composer, changedFlags, changedFlags1);
        return Unit.INSTANCE;
    }
}
