/*
 * Redraws one book burst card through BookPageUtils.drawBookBurstCard, using the presentation, id,
 * enabled state, modifier and click handler captured at construction. The second argument of
 * invoke is ignored.
 */
package app.book.ui;

import app.functions.Function2;
import app.functions.QuadFunction;
import base.Unit;
import runtime.Composer;
import runtime.Updater;
import modifier.Modifier2;

public final class TaskAction implements Function2 {
    public final BookComboPresentation $task;
    public final long $id;
    public final boolean $enabled;
    public final Modifier2 $modifier;
    public final QuadFunction $onClick;
    public final int $$changed;

    public TaskAction(BookComboPresentation bookComboPresentation, long id, boolean enabled, Modifier2 modifier, QuadFunction onClick, int changed) {
        this.$task = bookComboPresentation;
        this.$id = id;
        this.$enabled = enabled;
        this.$modifier = modifier;
        this.$onClick = onClick;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // changed with bit 0 set (for example, 0 becomes 1) is passed through
        // Updater.updateChangedFlags as the last argument.
        BookPageUtils.drawBookBurstCard(this.$task, this.$id, this.$enabled, this.$modifier, this.$onClick, (Composer) obj, Updater.updateChangedFlags(this.$$changed | 1));
        return Unit.INSTANCE;
    }
}
