/*
 * Builds a handler for the controls area. Invoking it wraps onContinue and state in an ActionStep
 * and passes that step, root, the group name "controls" and an action name to
 * ScreenHostKt.runIfActionEnabled, which decides whether the step runs.
 */
package app.grammar;

import app.composables.LearningSurface;
import app.composables.ScreenHostKt;

public final class ControlsBinder implements Q2.a_2 {

    public final int kind;
    public final LearningSurface root;
    public final Q2.a_2 onContinue;
    public final N.a0_2 state;

    public ControlsBinder(LearningSurface root, Q2.a_2 onContinue, N.a0_2 state, int kind) {
        this.kind = kind;
        this.root = root;
        this.onContinue = onContinue;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        // Kind 0 sends "continue" with an ActionStep of kind 3, kind 1 sends "finish" with kind 2,
        // and any other kind sends "continue" with kind 1; because ActionStep treats every kind
        // alike, the steps differ only in their tag.
        switch (this.kind) {
            case 0: {
                ActionStep step = new ActionStep(this.onContinue, this.state, 3);
                ScreenHostKt.runIfActionEnabled(this.root, "controls", "continue", step);
                return D2.n_2.a;
            }
            case 1: {
                ActionStep step = new ActionStep(this.onContinue, this.state, 2);
                ScreenHostKt.runIfActionEnabled(this.root, "controls", "finish", step);
                return D2.n_2.a;
            }
            default: {
                ActionStep step = new ActionStep(this.onContinue, this.state, 1);
                ScreenHostKt.runIfActionEnabled(this.root, "controls", "continue", step);
                return D2.n_2.a;
            }
        }
    }
}
