/*
 * Turns a two-argument call into a call on one of two WordScreens functions. invoke takes a
 * composer and a changed value, then passes the stored view model, click and action callbacks,
 * enabled flag and adjusted flags to showFeatureContent or showFeatureControls, depending on kind.
 */
package app.words;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class ActionButtonLambda implements Function2 {
    public final int kind;
    public final WordSessionModel viewModel;
    public final Function3 onClick;
    public final Function0 onAction;
    public final boolean enabled;
    public final int flags;

    public ActionButtonLambda(WordSessionModel viewModel, Function3 onClick, Function0 onAction, boolean enabled, int flags, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
        this.onClick = onClick;
        this.onAction = onAction;
        this.enabled = enabled;
        this.flags = flags;
    }

    /**
     * Kind 0 goes to showFeatureContent and every other kind to showFeatureControls. Both set bit
     * 0 of flags before handing it to N.d_2.a0, so flags 4 is passed as 5. The cast of changedArg
     * throws if it is not an Integer, and getClass throws if it is null.
     */
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.kind) {
            case 0:
                N.p_2 composer = (N.p_2) composerArg;
                ((Integer) changedArg).getClass();
                WordScreens.showFeatureContent(this.viewModel, this.onClick, this.onAction, this.enabled, composer, N.d_2.a0(this.flags | 1));
                return Unit.INSTANCE;
            default:
                ((Integer) changedArg).getClass();
                WordScreens.showFeatureControls(this.viewModel, this.onClick, this.onAction, this.enabled, (N.p_2) composerArg, N.d_2.a0(this.flags | 1));
                return Unit.INSTANCE;
        }
    }
}
