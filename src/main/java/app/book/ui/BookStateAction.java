/*
 * Captures every argument of BookQuizComponents.QuestionPanel so the panel can be redrawn later
 * from a Composer alone. Both switch branches make the identical call, so the mode value changes
 * nothing about the result.
 */
package app.book.ui;

import app.functions.Function1;
import app.functions.Function2;
import base.Unit;
import runtime.Composer;
import runtime.Updater;
import modifier.Modifier2;
import com.dalrenex.talk.core.BookState;

public final class BookStateAction implements Function2 {
    public final int mode;
    public final BookState state;
    public final Function1 first;
    public final Function1 second;
    public final Modifier2 modifier;
    public final String label;
    public final String tag;
    public final boolean enabled;
    public final boolean visible;
    public final int flags;

    public BookStateAction(BookState bookState, Function1 first, Function1 second, Modifier2 modifier, String label, String tag, boolean enabled, boolean visible, int flags, int mode) {
        this.mode = mode;
        this.state = bookState;
        this.first = first;
        this.second = second;
        this.modifier = modifier;
        this.label = label;
        this.tag = tag;
        this.enabled = enabled;
        this.visible = visible;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Mode 0 and every other mode reach the same QuestionPanel call with the same fields.
        switch (this.mode) {
            case 0:
                Composer composer = (Composer) obj;
                // Sets bit 0 first. For flags 4, the value passed to Updater.updateChangedFlags is
                // 5; for flags 5, it stays 5.
                int changedFlags = this.flags | 1;
                boolean enabled = this.enabled;
                boolean visible = this.visible;
                int updatedFlags = Updater.updateChangedFlags(changedFlags);
                BookQuizComponents.QuestionPanel(this.state, this.first, this.second, this.modifier, this.label, this.tag, enabled, visible, composer, updatedFlags);
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                int changedFlags2 = this.flags | 1;
                boolean enabled2 = this.enabled;
                boolean visible2 = this.visible;
                int updatedFlags2 = Updater.updateChangedFlags(changedFlags2);
                BookQuizComponents.QuestionPanel(this.state, this.first, this.second, this.modifier, this.label, this.tag, enabled2, visible2, composer2, updatedFlags2);
                return Unit.INSTANCE;
        }
    }
}
