package app.grammar;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ActionStep implements Function0 {

    public final int kind;
    public final Function0 action;
    public final MutableState state;

    public ActionStep(Function0 action, MutableState state, int kind) {
        this.kind = kind;
        this.action = action;
        this.state = state;
    }

    /**
     * Every kind, including unknown values, takes the same path: runOnce with the stored state and
     * action, so kind does not change behaviour here.
     */
    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                GrammarComponents.runOnce(this.state, this.action);
                return Unit.INSTANCE;
            case 1:
                GrammarComponents.runOnce(this.state, this.action);
                return Unit.INSTANCE;
            case 2:
                GrammarComponents.runOnce(this.state, this.action);
                return Unit.INSTANCE;
            default:
                GrammarComponents.runOnce(this.state, this.action);
                return Unit.INSTANCE;
        }
    }
}
