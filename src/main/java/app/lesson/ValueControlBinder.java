package app.lesson;

import app.controls.ControlItem;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Two controls chosen by kind. For kind 0, secondary and tertiary are Function1 callbacks; for kind
 * 1, secondary is a ControlItem and tertiary a Modifier.
 */
public final class ValueControlBinder implements Function2 {
    public final int kind;
    public final float value;
    public final boolean enabled;
    public final Function1 onChange;
    public final Object secondary;
    public final Object tertiary;
    public final Function0 action;
    public final int changed;

    public ValueControlBinder(float value, boolean enabled, Function1 onChange, Function1 secondary, Function1 tertiary, Function0 action, int changed) {
        this.kind = 0;
        this.value = value;
        this.enabled = enabled;
        this.onChange = onChange;
        this.secondary = secondary;
        this.tertiary = tertiary;
        this.action = action;
        this.changed = changed;
    }

    /**
     * kind 1 takes its parameters in a different order from the kind 0 constructor. The default
     * branch passes them to q0.c_2.e as secondary, enabled, value, action, onChange, tertiary.
     */
    public ValueControlBinder(ControlItem secondary, boolean enabled, float value, Function0 action, Function1 onChange, Modifier tertiary, int changed) {
        this.kind = 1;
        this.secondary = secondary;
        this.enabled = enabled;
        this.value = value;
        this.action = action;
        this.onChange = onChange;
        this.tertiary = tertiary;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (kind) {
            case 0: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                S2.a_2.z(value, enabled, onChange, (Function1) secondary, (Function1) tertiary, action, composer, iUpdateChangedFlags);
                return Unit.INSTANCE;
            }
            // Only kind 1 reaches here, since the constructors set no other value.
            default: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                q0.c_2.e((ControlItem) secondary, enabled, value, action, onChange, (Modifier) tertiary, composer, iUpdateChangedFlags);
                return Unit.INSTANCE;
            }
        }
    }
}
