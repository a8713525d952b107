/*
 * Holds every argument of one UiHelpers.RecordingPanel call and replays that call with whichever
 * Composer each invoke receives. The arguments are two strings, five booleans, two Function1
 * callbacks, a Modifier2, three more booleans and two int flag words. Nothing is computed here,
 * and the values pass through in the order they were stored.
 */
package app.book.ui;

import app.functions.Function1;
import app.functions.Function2;
import app.ui.UiHelpers;
import lang.Unit;
import modifiers.Modifier2;
import runtime.Composer;
import runtime.Updater;

public final class BookPageHeader implements Function2 {
    public final String tag;
    public final String handle;
    public final boolean state;
    public final boolean onDismiss;
    public final boolean onRead;
    public final boolean when;
    public final boolean where;
    public final Function1 arg;
    public final Function1 onAction;
    public final Modifier2 modifier;
    public final boolean onPrevious;
    public final boolean who;
    public final boolean onRedo;
    public final int flags;
    public final int height;

    public BookPageHeader(String str, String str2, boolean z, boolean z2, boolean z3, boolean z4, boolean z5, Function1 function1, Function1 function12, Modifier2 modifier2, boolean z6, boolean z7, boolean z8, int i, int i2) {
        this.tag = str;
        this.handle = str2;
        this.state = z;
        this.onDismiss = z2;
        this.onRead = z3;
        this.when = z4;
        this.where = z5;
        this.arg = function1;
        this.onAction = function12;
        this.modifier = modifier2;
        this.onPrevious = z6;
        this.who = z7;
        this.onRedo = z8;
        this.flags = i;
        this.height = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Two flag words are passed. flags gets bit 1 ORed in before Updater.changedFlags, while
        // height goes through changedFlags as stored, so a flags of 0 and a height of 0 are handed
        // to changedFlags as 1 and 0.
        UiHelpers.RecordingPanel(this.tag, this.handle, this.state, this.onDismiss, this.onRead, this.when, this.where, this.arg, this.onAction, this.modifier, this.onPrevious, this.who, this.onRedo, composer, Updater.changedFlags(this.flags | 1), Updater.changedFlags(this.height));
        return Unit.INSTANCE;
    }
}
