/*
 * Recomposition callback that calls HomeScreenKt.UnreadBadge again with the count, enabled flag,
 * modifier and defaults captured at construction. It passes on the composer it receives as its
 * first argument. Both variant branches make the same call, so variant does not change what is
 * drawn.
 */
package app.lesson;

import app.assessment.HomeScreenKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import runtime.ChangeFlags;
import runtime.ComposeContext;
import ui.ElementModifier;

public final class ComposableAdapter implements Function2 {
    public final int variant;
    public final int count;
    public final boolean enabled;
    public final ElementModifier modifier;
    public final int changed;
    public final int defaults;

    /**
     * The parameter order differs from the field order: i is the count, z the enabled flag, i2 the
     * changed flags and i3 the defaults, while the last argument, i4, selects the variant.
     */
    public ComposableAdapter(int i, boolean z, ElementModifier modifier, int i2, int i3, int i4) {
        this.variant = i4;
        this.count = i;
        this.enabled = z;
        this.modifier = modifier;
        this.changed = i2;
        this.defaults = i3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0: {
                ComposeContext composer = (ComposeContext) obj;
                ((Integer) obj2).intValue();
                // The lowest bit of the captured flags is set before updateChangedFlags normalises
                // them; for example, a captured 6 becomes 7.
                int iUpdateChangedFlags = ChangeFlags.updateChangedFlags(this.changed | 1);
                ElementModifier modifier = this.modifier;
                int i = this.defaults;
                HomeScreenKt.UnreadBadge(this.count, this.enabled, modifier, composer, iUpdateChangedFlags, i);
                return Unit.INSTANCE;
            }
            default: {
                ComposeContext composer = (ComposeContext) obj;
                ((Integer) obj2).intValue();
                int iUpdateChangedFlags = ChangeFlags.updateChangedFlags(this.changed | 1);
                ElementModifier modifier = this.modifier;
                int i = this.defaults;
                HomeScreenKt.UnreadBadge(this.count, this.enabled, modifier, composer, iUpdateChangedFlags, i);
                return Unit.INSTANCE;
            }
        }
    }
}
