package app.words;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.internal.ComposableLambda;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Moves indexCounter one step and hands the new value to WordScreens.advanceIndex.
 */
public final class EntriesStepAction implements Function0 {
    public final int mode;
    public final MutableIntState indexCounter;
    public final MutableState mutableState;
    public final MutableIntState otherCounter;

    public EntriesStepAction(int i, MutableState mutableState, MutableIntState indexCounter, MutableIntState otherCounter) {
        this.mode = i;
        this.indexCounter = indexCounter;
        this.mutableState = mutableState;
        this.otherCounter = otherCounter;
    }

    @Override
    public final Object invoke() {
        int i = this.mode;
        Unit unit = Unit.INSTANCE;
        MutableIntState otherCounter = this.otherCounter;
        MutableState mutableState = this.mutableState;
        MutableIntState indexCounter = this.indexCounter;
        // Mode 0 steps forward (h() + 1), and any other mode steps back (h() - 1). Nothing here
        // bounds the value, so stepping back from 0 passes -1.
        switch (i) {
            case 0:
                ComposableLambda emptyContent = WordScreens.EmptyContent;
                WordScreens.advanceIndex(indexCounter.h() + 1, mutableState, indexCounter, otherCounter);
                return unit;
            default:
                ComposableLambda content = WordScreens.EmptyContent;
                WordScreens.advanceIndex(indexCounter.h() - 1, mutableState, indexCounter, otherCounter);
                return unit;
        }
    }
}
