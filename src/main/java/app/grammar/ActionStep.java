/*
 * Wraps an action and a state holder so that invoking it hands the pair to
 * GrammarComponents.runOnce and then returns D2.n_2.a; ControlsBinder builds these with kinds 3, 2
 * and 1.
 */
package app.grammar;

public final class ActionStep implements Q2.a_2 {

    public final int kind;
    public final Q2.a_2 action;
    public final N.a0_2 state;

    public ActionStep(Q2.a_2 action, N.a0_2 state, int kind) {
        this.kind = kind;
        this.action = action;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        // All four branches make the same call, so kind only tags the instance; any value,
        // including ones outside 0 to 2, runs runOnce with the same state and action.
        switch (this.kind) {
            case 0:
                GrammarComponents.runOnce(this.state, this.action);
                return D2.n_2.a;
            case 1:
                GrammarComponents.runOnce(this.state, this.action);
                return D2.n_2.a;
            case 2:
                GrammarComponents.runOnce(this.state, this.action);
                return D2.n_2.a;
            default:
                GrammarComponents.runOnce(this.state, this.action);
                return D2.n_2.a;
        }
    }
}
