/*
 * Captures one call to ResultKt.renderBookPageLine and makes it repeatable: each invoke replays
 * the call with the Composer it receives. The call takes a BookPageLine, a run of booleans and
 * strings, a Function1, a Modifier2 and four ints. The fields are only read, so one instance can
 * be invoked any number of times with the same values.
 */
package app.book.ui;

import app.functions.Function1;
import app.functions.Function2;
import com.dalrenex.talk.core.booklearning.BookPageLine;
import lang.Unit;
import modifiers.Modifier2;
import results.ResultKt;
import runtime.Composer;
import runtime.Updater;

public final class BookPageLineView implements Function2 {
    public final BookPageLine when;
    public final boolean onPrevious;
    public final boolean onDismiss;
    public final boolean onRead;
    public final boolean onStop;
    public final String onStop2;
    public final boolean who;
    public final String where;
    public final Function1 onRecord;
    public final Modifier2 onRedo;
    public final boolean why;
    public final boolean onStart;
    public final int position;
    public final int changed;
    public final int changed1;
    public final int defaults;

    public BookPageLineView(BookPageLine bookPageLine, boolean z, boolean z2, boolean z3, boolean z4, String str, boolean z5, String str2, Function1 function1, Modifier2 modifier2, boolean z6, boolean z7, int i, int i2, int i3, int i4) {
        this.when = bookPageLine;
        this.onPrevious = z;
        this.onDismiss = z2;
        this.onRead = z3;
        this.onStop = z4;
        this.onStop2 = str;
        this.who = z5;
        this.where = str2;
        this.onRecord = function1;
        this.onRedo = modifier2;
        this.why = z6;
        this.onStart = z7;
        this.position = i;
        this.changed = i2;
        this.changed1 = i3;
        this.defaults = i4;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // position goes in as an ordinary argument ahead of the composer. Of the three trailing
        // ints, only changed gets bit 1 ORed in, changed1 passes through Updater.changedFlags as
        // stored, and defaults is handed over raw without going through changedFlags.
        ResultKt.renderBookPageLine(this.when, this.onPrevious, this.onDismiss, this.onRead, this.onStop, this.onStop2, this.who, this.where, this.onRecord, this.onRedo, this.why, this.onStart, this.position, composer, Updater.changedFlags(this.changed | 1), Updater.changedFlags(this.changed1), this.defaults);
        return Unit.INSTANCE;
    }
}
