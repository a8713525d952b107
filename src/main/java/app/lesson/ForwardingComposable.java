/*
 * Recomposition callback that calls UiHelpers.RangeSelector again with the captured selection,
 * start, end and onChange handler, using the composer passed as the first argument.
 */
package app.lesson;

import app.ui.UiHelpers;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import runtime.ChangeFlags;
import runtime.ComposeContext;

public final class ForwardingComposable implements Function2 {
    public final int selection;
    public final float start;
    public final float end;
    public final Function1 onChange;
    public final int changed;

    public ForwardingComposable(int selection, float start, float end, Function1 onChange, int changed) {
        this.selection = selection;
        this.start = start;
        this.end = end;
        this.onChange = onChange;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ComposeContext composer = (ComposeContext) obj;
        ((Integer) obj2).intValue();
        // The low bit is set on the captured flags before they are normalised; for example, a
        // changed value of 8 is passed in as 9.
        int iUpdateChangedFlags = ChangeFlags.updateChangedFlags(this.changed | 1);
        UiHelpers.RangeSelector(this.selection, this.start, this.end, this.onChange, composer, iUpdateChangedFlags);
        return Unit.INSTANCE;
    }
}
