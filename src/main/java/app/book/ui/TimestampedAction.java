/*
 * Replays a call to BookQuizComponents.TitledInfo with four strings and three long time values
 * captured at construction, redrawing it on each invocation with a Composer.
 */
package app.book.ui;

import app.functions.Function2;
import base.Unit;
import runtime.Composer;
import runtime.Updater;

public final class TimestampedAction implements Function2 {
    public final String $id;
    public final String $name;
    public final String $state;
    public final String $source;
    public final long $start;
    public final long $end;
    public final long $durationMs;
    public final int $$changed;
    /**
     * Passed unchanged as the final argument, unlike $$changed, which gets bit 0 set and goes
     * through Updater.updateChangedFlags.
     */
    public final int $$default;

    public TimestampedAction(String id, String name, String state, String source, long start, long end, long durationMs, int changed, int defaults) {
        this.$id = id;
        this.$name = name;
        this.$state = state;
        this.$source = source;
        this.$start = start;
        this.$end = end;
        this.$durationMs = durationMs;
        this.$$changed = changed;
        this.$$default = defaults;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The time values keep their order: start, end, then durationMs.
        BookQuizComponents.TitledInfo(this.$id, this.$name, this.$state, this.$source, this.$start, this.$end, this.$durationMs, (Composer) obj, Updater.updateChangedFlags(this.$$changed | 1), this.$$default);
        return Unit.INSTANCE;
    }
}
