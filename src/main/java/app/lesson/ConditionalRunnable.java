/*
 * Wraps an action so that it runs only when the captured enabled flag is true.
 */
package app.lesson;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ConditionalRunnable implements Function0 {
    public final boolean enabled;
    public final Function0 action;
    public final int kind;

    public ConditionalRunnable(boolean enabled, Function0 action, int kind) {
        this.kind = kind;
        this.enabled = enabled;
        this.action = action;
    }

    @Override
    public final Object invoke() {
        // kind 0 reports whether the action ran by returning Boolean true or false; any other kind
        // returns Unit, so a disabled callback does nothing at all.
        switch (kind) {
            case 0:
                boolean z;
                if (enabled) {
                    action.invoke();
                    z = true;
                } else {
                    z = false;
                }
                Boolean boolean_ = Boolean.valueOf(z);
                return boolean_;
            default:
                if (enabled) {
                    action.invoke();
                }
                Unit unit2 = Unit.INSTANCE;
                return unit2;
        }
    }
}
