/*
 * Holds the arguments for one WordCardsKt.WordPartPieces call and replays it when invoked with a
 * Composer, ignoring the int argument.
 */
package app.words;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.words.ui.WordCardsKt;
import com.dalrenex.talk.core.words.WordPart;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class WordTextStep implements Function2 {
    public final String text;
    public final Function0 onClick;
    public final boolean selected;
    public final WordPart wordPart;
    public final int index;
    public final String hint;
    public final boolean compact;
    /**
     * Change mask; each replay ORs in bit 1 and runs it through updateChangedFlags.
     */
    public final int changed;
    /**
     * Forwarded as stored, so parameters left at their defaults on the first call stay so.
     */
    public final int defaults;

    public WordTextStep(String text, Function0 onClick, boolean selected, WordPart wordPart, int index, String hint, boolean compact, int changed, int defaults) {
        this.text = text;
        this.onClick = onClick;
        this.selected = selected;
        this.wordPart = wordPart;
        this.index = index;
        this.hint = hint;
        this.compact = compact;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object obj, Object p2) {
        Composer composer = (Composer) obj;
        ((Integer) p2).intValue();
        // Both strings go through unchanged, and onClick is forwarded, not called.
        WordCardsKt.WordPartPieces(this.text, this.onClick, this.selected, this.wordPart, this.index, this.hint, this.compact, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
        return Unit.INSTANCE;
    }
}
