package app.grammar;

import app.composables.LearningSurface;
import app.composables.ScreenHostKt;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ControlsBinder implements Function0 {

    public final int kind;
    public final LearningSurface root;
    public final Function0 onContinue;
    public final MutableState state;

    public ControlsBinder(LearningSurface root, Function0 onContinue, MutableState state, int kind) {
        this.kind = kind;
        this.root = root;
        this.onContinue = onContinue;
        this.state = state;
    }

    /**
     * Each kind wraps onContinue in an ActionStep and hands it to runIfActionEnabled under
     * "controls". Kind 1 uses "finish"; kind 0 and every other value use "continue". The step
     * kinds differ, but ActionStep treats them alike.
     */
    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                ActionStep step = new ActionStep(this.onContinue, this.state, 3);
                ScreenHostKt.runIfActionEnabled(this.root, "controls", "continue", step);
                return Unit.INSTANCE;
            }
            case 1: {
                ActionStep step = new ActionStep(this.onContinue, this.state, 2);
                ScreenHostKt.runIfActionEnabled(this.root, "controls", "finish", step);
                return Unit.INSTANCE;
            }
            default: {
                ActionStep step = new ActionStep(this.onContinue, this.state, 1);
                ScreenHostKt.runIfActionEnabled(this.root, "controls", "continue", step);
                return Unit.INSTANCE;
            }
        }
    }
}
