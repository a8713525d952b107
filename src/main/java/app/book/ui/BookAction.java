/*
 * Adapts the arguments of one of two composable calls into a two-argument callback that takes a
 * Composer and redraws with the stored values. The kind field picks the target. Values 0 to 3 call
 * BookQuizComponents.ChipChoices with the book state and two handlers. Any other value, such as
 * the 4 set by the text constructor, calls TalkComposables.toggleSwitch with two strings.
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
import com.dalrenex.talk.core.BookState;
import app.words.ui.TalkComposables;

public final class BookAction implements Function2 {
    public final int kind;
    /**
     * Holds a BookState for kinds 0 to 3, or the primary text when built by the text constructor;
     * invoke casts it to match the kind.
     */
    public final Object state;
    public final Handler2 onFirst;
    /**
     * Second handler for chip choices, or the second string when built by the text constructor.
     */
    public final Object onSecond;
    public final Modifier2 modifier;
    public final boolean enabled;
    public final int changed;
    public final int changed2;

    public BookAction(BookState bookState, Function1 onFirst, Function1 onSecond, Modifier2 modifier, boolean enabled, int changed, int changed2, int kind) {
        this.kind = kind;
        this.state = bookState;
        this.onFirst = onFirst;
        this.onSecond = onSecond;
        this.modifier = modifier;
        this.enabled = enabled;
        this.changed = changed;
        this.changed2 = changed2;
    }

    public BookAction(String text, Function0 onFirst, Modifier2 modifier, boolean enabled, String secondText, int changed, int changed2) {
        this.kind = 4;
        this.state = text;
        this.onFirst = onFirst;
        this.modifier = modifier;
        this.enabled = enabled;
        this.onSecond = secondText;
        this.changed = changed;
        this.changed2 = changed2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
            case 1:
            case 2:
            case 3:
                Composer composer = (Composer) obj;
                // The lowest bit of changed is set before Updater.updateChangedFlags, while
                // changed2 is passed through as is.
                BookQuizComponents.ChipChoices((BookState) this.state, (Function1) this.onFirst, (Function1) this.onSecond, this.modifier, this.enabled, composer, Updater.updateChangedFlags(this.changed | 1), this.changed2);
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                int updatedFlags = Updater.updateChangedFlags(this.changed | 1);
                int defaults = this.changed2;
                TalkComposables.toggleSwitch((String) this.state, (Function0) this.onFirst, this.modifier, this.enabled, (String) this.onSecond, composer2, updatedFlags, defaults);
                return Unit.INSTANCE;
        }
    }
}
