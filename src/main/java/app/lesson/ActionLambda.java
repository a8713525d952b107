/*
 * Captures the arguments of one composable call so it can be run later as a Function2 of a
 * Composer and an Integer. The integer $$kind picks the target among
 * HomeScreenKt.StyledAnswerItem, UiHelpers.PillButton, UiHelpers.StatusBadge and
 * HomeScreenKt.SpeakButton. Every branch passes the same seven values in the same order, so only
 * the callee differs. The first constructor fixes kind 0, the second fixes kind 3, and the third
 * accepts any kind.
 */
package app.lesson;

import androidx.compose.runtime.Composer;
import app.assessment.HomeScreenKt;
import app.ui.UiHelpers;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ActionLambda implements Function2 {
    public final Function0 $action;
    public final boolean $active;
    public final String $label;
    public final Z.q_2 $modifier;
    /**
     * $$changed reaches the callee with bit 0 set; $$default is forwarded exactly as captured.
     */
    public final int $$changed;
    public final int $$default;
    public final int $$kind;

    public ActionLambda(String label, boolean active, Z.q_2 modifier, Function0 action, int changed, int defaults) {
        this.$$kind = 0;
        this.$label = label;
        this.$active = active;
        this.$modifier = modifier;
        this.$action = action;
        this.$$changed = changed;
        this.$$default = defaults;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        // Kinds 0, 1 and 2 select the first three targets; 3 and every other value, negatives
        // included, fall through to SpeakButton.
        switch (this.$$kind) {
            case 0: {
                // The Integer argument is touched only by getClass, so its value is ignored, but a
                // null still throws NullPointerException; a first argument that is not a Composer
                // fails the cast.
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                // The mask is ORed with 1 before N.d_2.a0 receives it: a captured 4 goes in as 5,
                // and a captured 5 stays 5.
                HomeScreenKt.StyledAnswerItem(N.d_2.a0(this.$$changed | 1), this.$$default, composer, this.$action, this.$modifier, this.$label, this.$active);
                return Unit.INSTANCE;
            }
            case 1: {
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                UiHelpers.PillButton(N.d_2.a0(this.$$changed | 1), this.$$default, composer, this.$action, this.$modifier, this.$label, this.$active);
                return Unit.INSTANCE;
            }
            case 2: {
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                UiHelpers.StatusBadge(N.d_2.a0(this.$$changed | 1), this.$$default, composer, this.$action, this.$modifier, this.$label, this.$active);
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                HomeScreenKt.SpeakButton(N.d_2.a0(this.$$changed | 1), this.$$default, composer, this.$action, this.$modifier, this.$label, this.$active);
                return Unit.INSTANCE;
            }
        }
    }

    /**
     * Swapping active and label gives this constructor its own signature, and it is the only
     * constructor that fixes kind 3.
     */
    public ActionLambda(boolean active, String label, Z.q_2 modifier, Function0 action, int changed, int defaults) {
        this.$$kind = 3;
        this.$active = active;
        this.$label = label;
        this.$modifier = modifier;
        this.$action = action;
        this.$$changed = changed;
        this.$$default = defaults;
    }

    public ActionLambda(String label, Function0 action, Z.q_2 modifier, boolean active, int changed, int defaults, int kind) {
        this.$$kind = kind;
        this.$label = label;
        this.$action = action;
        this.$modifier = modifier;
        this.$active = active;
        this.$$changed = changed;
        this.$$default = defaults;
    }
}
