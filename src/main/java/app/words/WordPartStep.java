/*
 * Holds the arguments for one WordCardsKt.WordPartCard call and replays it when invoked with a
 * Composer, ignoring the int argument.
 */
package app.words;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.ixnevia.PartState;
import app.words.ui.WordCardsKt;
import com.dalrenex.talk.core.words.WordPart;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class WordPartStep implements Function2 {
    public final WordPart wordPart;
    public final PartState partState;
    public final Function0 onClick;
    public final Z.q_2 modifier;
    public final boolean enabled;
    /**
     * Forwarded as given; no range check is made here.
     */
    public final int index;
    public final Function1 onPartSelect;
    /**
     * Change mask; each replay ORs in bit 1 and runs it through updateChangedFlags.
     */
    public final int changed;
    /**
     * Passed on as stored, so the default-value mask of the first call carries over.
     */
    public final int defaults;

    public WordPartStep(WordPart wordPart, PartState partState, Function0 onClick, Z.q_2 modifier, boolean enabled, int index, Function1 onPartSelect, int changed, int defaults) {
        this.wordPart = wordPart;
        this.partState = partState;
        this.onClick = onClick;
        this.modifier = modifier;
        this.enabled = enabled;
        this.index = index;
        this.onPartSelect = onPartSelect;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object obj, Object p2) {
        Composer composer = (Composer) obj;
        ((Integer) p2).intValue();
        WordPart wordPart = this.wordPart;
        PartState partState = this.partState;
        Function0 onClick = this.onClick;
        Function1 onPartSelect = this.onPartSelect;
        // The callbacks are forwarded, not called; onClick and onPartSelect run only if
        // WordPartCard invokes them.
        WordCardsKt.WordPartCard(wordPart, partState, onClick, this.modifier, this.enabled, this.index, onPartSelect, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
        return Unit.INSTANCE;
    }
}
