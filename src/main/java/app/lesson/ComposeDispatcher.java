/*
 * Recomposition callback that redraws one composable taking a float. Mode 0 calls
 * UiHelpers.DecorativeImage and any other mode calls LogoComposeKt.AppLogo. Both get the same
 * value and the captured flags with their low bit set.
 */
package app.lesson;

import app.map.interaction.LogoComposeKt;
import app.ui.UiHelpers;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import runtime.ChangeFlags;
import runtime.ComposeContext;

public final class ComposeDispatcher implements Function2 {
    public final int mode;
    public final float value;
    public final int changed;

    /**
     * The third argument is the mode, so new ComposeDispatcher(24f, 0, 1) draws AppLogo with value
     * 24 and changed flags 0|1, which is 1.
     */
    public ComposeDispatcher(float f, int i, int i2) {
        this.mode = i2;
        this.value = f;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        final int mode = this.mode;
        ComposeContext composer = (ComposeContext) obj;
        ((Integer) obj2).intValue();
        switch (mode) {
            case 0: {
                int iUpdateChangedFlags = ChangeFlags.updateChangedFlags(this.changed | 1);
                UiHelpers.DecorativeImage(this.value, composer, iUpdateChangedFlags);
                return Unit.INSTANCE;
            }
            default: {
                int iUpdateChangedFlags = ChangeFlags.updateChangedFlags(this.changed | 1);
                LogoComposeKt.AppLogo(this.value, composer, iUpdateChangedFlags);
                return Unit.INSTANCE;
            }
        }
    }
}
