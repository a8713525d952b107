/*
 * Wraps an open request in a PlanTask and passes it, with the keys entries and open, to
 * ScreenHostKt.runIfActionEnabled. The constructor chosen fixes mode and what target holds: the
 * one taking a WordSessionModel sets mode 0, the one taking a String sets mode 1.
 */
package app.words;

import app.composables.LearningSurface;
import app.composables.ScreenHostKt;
import app.plan.ui.PlanTask;
import com.dalrenex.talk.core.words.WordFamily;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class EntriesOpenAction implements Function0 {
    public final int mode;
    public final LearningSurface learningSurface;
    public final WordFamily wordFamily;
    /**
     * A WordSessionModel when mode is 0 and a String when mode is 1; invoke casts by mode, so the
     * two must match.
     */
    public final Object target;
    public final N.a0_2 mutableState;
    public final N.e0_2 firstCounter;
    public final N.e0_2 secondCounter;

    public EntriesOpenAction(N.a0_2 mutableState, N.e0_2 firstCounter, N.e0_2 secondCounter, LearningSurface learningSurface, WordFamily wordFamily, String str) {
        this.mode = 1;
        this.learningSurface = learningSurface;
        this.wordFamily = wordFamily;
        this.target = str;
        this.mutableState = mutableState;
        this.firstCounter = firstCounter;
        this.secondCounter = secondCounter;
    }

    public EntriesOpenAction(LearningSurface learningSurface, WordSessionModel wordSessionModel, WordFamily wordFamily, N.e0_2 firstCounter, N.a0_2 mutableState, N.e0_2 secondCounter) {
        this.mode = 0;
        this.learningSurface = learningSurface;
        this.target = wordSessionModel;
        this.wordFamily = wordFamily;
        this.firstCounter = firstCounter;
        this.mutableState = mutableState;
        this.secondCounter = secondCounter;
    }

    @Override
    public final Object invoke() {
        int i = this.mode;
        LearningSurface learningSurface = this.learningSurface;
        N.e0_2 secondCounter = this.secondCounter;
        N.e0_2 firstCounter = this.firstCounter;
        N.a0_2 mutableState = this.mutableState;
        WordFamily wordFamily = this.wordFamily;
        switch (i) {
            case 0:
                // Mode 0 passes the model, then wordFamily, firstCounter, mutableState,
                // secondCounter and the int 2.
                PlanTask planTask = new PlanTask((WordSessionModel) this.target, wordFamily, firstCounter, mutableState, secondCounter, 2);
                ScreenHostKt.runIfActionEnabled(learningSurface, "entries", "open", planTask);
                return Unit.INSTANCE;
            default:
                String str = (String) this.target;
                // Mode 1 puts wordFamily before the String, places mutableState ahead of
                // firstCounter and ends with 3 instead of 2.
                PlanTask openTask = new PlanTask(wordFamily, str, mutableState, firstCounter, secondCounter, 3);
                ScreenHostKt.runIfActionEnabled(learningSurface, "entries", "open", openTask);
                return Unit.INSTANCE;
        }
    }
}
