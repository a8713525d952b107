/*
 * Builds a step action and passes it, with the keys entries and continue, to
 * ScreenHostKt.runIfActionEnabled; mode picks which way the step goes.
 */
package app.words;

import app.composables.LearningSurface;
import app.composables.ScreenHostKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class EntriesContinueAction implements Function0 {
    /**
     * 0 yields an EntriesStepAction of mode 1, which hands advanceIndex one less than
     * indexCounter.h(); any other value yields mode 0, which hands it one more.
     */
    public final int mode;
    public final LearningSurface learningSurface;
    public final N.e0_2 indexCounter;
    public final N.a0_2 mutableState;
    public final N.e0_2 otherCounter;

    public EntriesContinueAction(LearningSurface learningSurface, N.e0_2 indexCounter, N.a0_2 mutableState, N.e0_2 otherCounter, int i) {
        this.mode = i;
        this.learningSurface = learningSurface;
        this.indexCounter = indexCounter;
        this.mutableState = mutableState;
        this.otherCounter = otherCounter;
    }

    @Override
    public final Object invoke() {
        int i = this.mode;
        LearningSurface learningSurface = this.learningSurface;
        N.e0_2 otherCounter = this.otherCounter;
        N.a0_2 mutableState = this.mutableState;
        N.e0_2 indexCounter = this.indexCounter;
        switch (i) {
            case 0:
                // The same three state objects go to the step action in the order mutableState,
                // indexCounter, otherCounter, which is the order its constructor takes.
                ScreenHostKt.runIfActionEnabled(learningSurface, "entries", "continue", new EntriesStepAction(1, mutableState, indexCounter, otherCounter));
                return Unit.INSTANCE;
            default:
                ScreenHostKt.runIfActionEnabled(learningSurface, "entries", "continue", new EntriesStepAction(0, mutableState, indexCounter, otherCounter));
                return Unit.INSTANCE;
        }
    }
}
