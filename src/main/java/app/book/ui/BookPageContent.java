/*
 * Captures the arguments of one ResultKt.renderPageContent call so that the call can be repeated
 * later with a fresh Composer. The constructor stores two strings, a BookPageView, two booleans,
 * two longs, two Function1 callbacks and an int flag word, and invoke replays them unchanged.
 */
package app.book.ui;

import app.functions.Function1;
import app.functions.Function2;
import com.dalrenex.talk.core.booklearning.BookPageView;
import lang.Unit;
import results.ResultKt;
import runtime.Composer;
import runtime.Updater;

public final class BookPageContent implements Function2 {
    public final String when;
    public final String what;
    public final BookPageView who;
    public final boolean where;
    public final boolean why;
    public final long firstTime;
    public final long secondTime;
    public final Function1 onEvent;
    public final Function1 onDismiss;
    public final int flags;

    public BookPageContent(String str, String str2, BookPageView bookPageView, boolean z, boolean z2, long j, long j2, Function1 function1, Function1 function12, int i) {
        this.when = str;
        this.what = str2;
        this.who = bookPageView;
        this.where = z;
        this.why = z2;
        this.firstTime = j;
        this.secondTime = j2;
        this.onEvent = function1;
        this.onDismiss = function12;
        this.flags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument must be a Composer and the second an Integer, or the casts throw
        // ClassCastException.
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Only the composer and the flag word differ from what was captured: 1 is ORed into flags
        // before Updater.changedFlags, so a stored 4 reaches changedFlags as 5.
        ResultKt.renderPageContent(this.when, this.what, this.who, this.where, this.why, this.firstTime, this.secondTime, this.onEvent, this.onDismiss, composer, Updater.changedFlags(this.flags | 1));
        return Unit.INSTANCE;
    }
}
