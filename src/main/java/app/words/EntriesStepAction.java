/*
 * Moves a position by one through WordScreens.advanceIndex, computing the new value from
 * indexCounter.h() and passing all three state objects along.
 */
package app.words;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class EntriesStepAction implements Function0 {
    /**
     * 0 steps forward: with h() at 4, advanceIndex gets 5. Any other value steps back, so the same
     * 4 gives 3; no clamping is done here, so 0 would give -1.
     */
    public final int mode;
    public final N.e0_2 indexCounter;
    public final N.a0_2 mutableState;
    public final N.e0_2 otherCounter;

    public EntriesStepAction(int i, N.a0_2 mutableState, N.e0_2 indexCounter, N.e0_2 otherCounter) {
        this.mode = i;
        this.indexCounter = indexCounter;
        this.mutableState = mutableState;
        this.otherCounter = otherCounter;
    }

    @Override
    public final Object invoke() {
        int i = this.mode;
        Unit unit = Unit.INSTANCE;
        N.e0_2 otherCounter = this.otherCounter;
        N.a0_2 mutableState = this.mutableState;
        N.e0_2 indexCounter = this.indexCounter;
        switch (i) {
            case 0:
                V.b_2 emptyContent = WordScreens.EmptyContent;
                WordScreens.advanceIndex(indexCounter.h() + 1, mutableState, indexCounter, otherCounter);
                return unit;
            default:
                V.b_2 content = WordScreens.EmptyContent;
                WordScreens.advanceIndex(indexCounter.h() - 1, mutableState, indexCounter, otherCounter);
                return unit;
        }
    }
}
