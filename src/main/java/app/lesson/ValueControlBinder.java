/*
 * Holds the arguments of one of two control calls and makes that call when invoked: kind 0 calls
 * S2.a_2.z, and kind 1 or any other value calls q0.c_2.e.
 */
package app.lesson;

import app.controls.ControlItem;

public final class ValueControlBinder implements Q2.e_2 {
    public final int kind;
    public final float value;
    public final boolean enabled;
    public final Q2.c_2 onChange;
    /**
     * For kind 0, secondary and tertiary are both one-argument callbacks. For kind 1, secondary is
     * the ControlItem and tertiary a Z.q_2, so the casts in invoke follow the constructor used.
     */
    public final Object secondary;
    public final Object tertiary;
    public final Q2.a_2 action;
    public final int changed;

    public ValueControlBinder(float value, boolean enabled, Q2.c_2 onChange, Q2.c_2 secondary, Q2.c_2 tertiary, Q2.a_2 action, int changed) {
        this.kind = 0;
        this.value = value;
        this.enabled = enabled;
        this.onChange = onChange;
        this.secondary = secondary;
        this.tertiary = tertiary;
        this.action = action;
        this.changed = changed;
    }

    public ValueControlBinder(ControlItem secondary, boolean enabled, float value, Q2.a_2 action, Q2.c_2 onChange, Z.q_2 tertiary, int changed) {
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
                N.p_2 composer = (N.p_2) obj;
                ((Integer) obj2).intValue();
                int iUpdateChangedFlags = N.d_2.a0(changed | 1);
                // Kind 0 order: value, enabled, onChange, secondary, tertiary, action, then the
                // composer and the adjusted changed flags.
                S2.a_2.z(value, enabled, onChange, (Q2.c_2) secondary, (Q2.c_2) tertiary, action, composer, iUpdateChangedFlags);
                return D2.n_2.a;
            }
            default: {
                N.p_2 composer = (N.p_2) obj;
                ((Integer) obj2).intValue();
                int iUpdateChangedFlags = N.d_2.a0(changed | 1);
                // Kind 1 reorders the same fields: the item first, then enabled, value, action,
                // onChange, and tertiary last before the composer.
                q0.c_2.e((ControlItem) secondary, enabled, value, action, onChange, (Z.q_2) tertiary, composer, iUpdateChangedFlags);
                return D2.n_2.a;
            }
        }
    }
}
