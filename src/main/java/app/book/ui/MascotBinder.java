/*
 * Captures the arguments for one of two composables and replays that call on invoke. Variant 0
 * renders UiHelpers.LabelChip, and any other value renders WordCardsKt.SourceWordsButton. The
 * constructor used fixes the variant. Both targets receive the same argument list: flags with bit
 * 1 ORed in, then defaults, the composer, the action, the modifier, the two strings and the three
 * booleans.
 */
package app.book.ui;

import app.functions.Function0;
import app.functions.Function2;
import app.ui.UiHelpers;
import app.words.ui.WordCardsKt;
import lang.Unit;
import modifiers.Modifier2;
import runtime.Composer;
import runtime.Updater;

public final class MascotBinder implements Function2 {
    // Selects the composable that is rendered: 0 for the label chip, otherwise the source words button.
    public final int variant;
    public final String what;
    public final Function0 action;
    public final Modifier2 modifier;
    public final boolean why;
    public final boolean where;
    public final boolean when;
    public final String arg;
    public final int flags;
    public final int defaults;

    /**
     * Builds the SourceWordsButton form (variant 1). The parameters arrive as the string, the
     * action and the modifier, then three booleans stored as why, where and when, then the second
     * string.
     */
    public MascotBinder(String str, Function0 function0, Modifier2 modifier, boolean z, boolean z2, boolean z3, String str2, int i, int i2) {
        this.variant = 1;
        this.what = str;
        this.action = function0;
        this.modifier = modifier;
        this.why = z;
        this.where = z2;
        this.when = z3;
        this.arg = str2;
        this.flags = i;
        this.defaults = i2;
    }

    /**
     * Builds the LabelChip form (variant 0) with a different parameter order. The boolean before
     * the action becomes why, the one after the modifier becomes where, and the last one, after
     * the second string, becomes when.
     */
    public MascotBinder(String str, boolean z, Function0 function0, Modifier2 modifier, boolean z2, String str2, boolean z3, int i, int i2) {
        this.variant = 0;
        this.what = str;
        this.why = z;
        this.action = function0;
        this.modifier = modifier;
        this.where = z2;
        this.arg = str2;
        this.when = z3;
        this.flags = i;
        this.defaults = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.variant;
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        switch (i) {
            case 0:
                UiHelpers.LabelChip(Updater.changedFlags(this.flags | 1), this.defaults, composer, this.action, this.modifier, this.what, this.arg, this.why, this.where, this.when);
                break;
            default:
                WordCardsKt.SourceWordsButton(Updater.changedFlags(this.flags | 1), this.defaults, composer, this.action, this.modifier, this.what, this.arg, this.why, this.where, this.when);
                break;
        }
        return Unit.INSTANCE;
    }
}
