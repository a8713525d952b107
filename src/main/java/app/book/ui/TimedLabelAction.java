/*
 * Holds a label with a start time and duration in milliseconds, and redraws BookTaskUiKt.nameTag
 * with them whenever it is invoked with a Composer.
 */
package app.book.ui;

import app.functions.Function2;
import base.Unit;
import runtime.Composer;
import runtime.Updater;

public final class TimedLabelAction implements Function2 {
    public final String $label;
    public final long $startMs;
    public final long $durationMs;
    public final int $$changed;

    public TimedLabelAction(String label, long startMs, long durationMs, int changed) {
        this.$label = label;
        this.$startMs = startMs;
        this.$durationMs = durationMs;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Only the Composer argument is used; changed gets bit 0 set first.
        BookTaskUiKt.nameTag(this.$label, this.$startMs, this.$durationMs, (Composer) obj, Updater.updateChangedFlags(this.$$changed | 1));
        return Unit.INSTANCE;
    }
}
