/*
 * Stores the arguments of one of three option-style composables so it can be redrawn from a
 * Composer alone. The kind picks the target and the casts. Kind 0 calls
 * BookQuizComponents.QuizOptionItem with a BookQuizOption and a one-argument handler. Kind 1 calls
 * ObtenoScreenKt.ObtenoButton with a String and a no-argument action. Any other kind calls
 * WordCardsKt.showLabeledText. The second constructor always sets kind 2 and takes its arguments
 * in showLabeledText's order.
 */
package app.book.ui;

import app.functions.Function0;
import app.functions.Function1;
import app.functions.Function2;
import base.Handler2;
import base.Unit;
import runtime.Composer;
import runtime.Updater;
import modifier.Modifier2;
import com.dalrenex.talk.core.booklearning.BookQuizOption;
import app.obteno.ui.ObtenoScreenKt;
import app.words.ui.WordCardsKt;

public final class OptionAction implements Function2 {
    public final int kind;
    /**
     * A BookQuizOption for kind 0 and a String for the other kinds.
     */
    public final Object target;
    /**
     * Declared as Handler2, but cast to Function1 for kinds 0 and 2 and to Function0 for kind 1.
     */
    public final Handler2 onSelect;
    public final Modifier2 modifier;
    public final boolean enabled;
    public final boolean selected;
    public final int changed;
    public final int changed2;

    public OptionAction(Object target, Handler2 onSelect, Modifier2 modifier, boolean enabled, boolean selected, int changed, int changed2, int kind) {
        this.kind = kind;
        this.target = target;
        this.onSelect = onSelect;
        this.modifier = modifier;
        this.enabled = enabled;
        this.selected = selected;
        this.changed = changed;
        this.changed2 = changed2;
    }

    public OptionAction(boolean enabled, boolean selected, String text, Function1 onSelect, Modifier2 modifier, int changed, int changed2) {
        this.kind = 2;
        this.enabled = enabled;
        this.selected = selected;
        this.target = text;
        this.onSelect = onSelect;
        this.modifier = modifier;
        this.changed = changed;
        this.changed2 = changed2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                // Bit 0 is set before the flags go through Updater.updateChangedFlags; changed2
                // goes through unchanged as the last argument.
                int changedFlags = this.changed | 1;
                boolean selected = this.selected;
                int defaults = this.changed2;
                BookQuizComponents.QuizOptionItem((BookQuizOption) this.target, (Function1) this.onSelect, this.modifier, this.enabled, selected, composer, Updater.updateChangedFlags(changedFlags), defaults);
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) obj;
                int changedFlags2 = this.changed | 1;
                boolean selected2 = this.selected;
                int defaults2 = this.changed2;
                ObtenoScreenKt.ObtenoButton((String) this.target, (Function0) this.onSelect, this.modifier, this.enabled, selected2, composer2, Updater.updateChangedFlags(changedFlags2), defaults2);
                return Unit.INSTANCE;
            default:
                Composer composer3 = (Composer) obj;
                int updatedFlags = Updater.updateChangedFlags(this.changed | 1);
                Modifier2 modifier = this.modifier;
                int defaults3 = this.changed2;
                // The argument order differs from the other branches: the two booleans come first
                // here, followed by text, handler and modifier.
                WordCardsKt.showLabeledText(this.enabled, this.selected, (String) this.target, (Function1) this.onSelect, modifier, composer3, updatedFlags, defaults3);
                return Unit.INSTANCE;
        }
    }
}
