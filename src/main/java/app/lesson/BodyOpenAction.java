/*
 * Zero-argument callback that asks ScreenHostKt.runIfActionEnabled to run a body-area action on
 * the given screen. The work handed to the gate is a SequentialRunnables built from the open and
 * activate callbacks plus a number. The mode given to the constructor picks both the action name
 * reported to the gate and the number forwarded to SequentialRunnables.
 */
package app.lesson;

import app.composables.LearningSurface;
import app.composables.ScreenHostKt;
import kotlin.jvm.functions.Function0;

public final class BodyOpenAction implements Function0 {
    public final int $mode;
    public final Function0 $onActivate;
    public final Function0 $onOpen;
    public final LearningSurface $screen;

    public BodyOpenAction(LearningSurface screen, Function0 onOpen, Function0 onActivate, int mode) {
        this.$mode = mode;
        this.$screen = screen;
        this.$onOpen = onOpen;
        this.$onActivate = onActivate;
    }

    @Override
    public final Object invoke() {
        // Mode 1 is the only one reported as "activate". Every other value, including negatives
        // and numbers above 4, is reported as "open". Unknown values forward 4, so mode 7 behaves
        // exactly like mode 4.
        switch (this.$mode) {
            case 0:
                ScreenHostKt.runIfActionEnabled(this.$screen, "body", "open", new SequentialRunnables(this.$onOpen, this.$onActivate, 0));
                return D2.n_2.a;
            case 1:
                ScreenHostKt.runIfActionEnabled(this.$screen, "body", "activate", new SequentialRunnables(this.$onOpen, this.$onActivate, 1));
                return D2.n_2.a;
            case 2:
                ScreenHostKt.runIfActionEnabled(this.$screen, "body", "open", new SequentialRunnables(this.$onOpen, this.$onActivate, 2));
                return D2.n_2.a;
            case 3:
                ScreenHostKt.runIfActionEnabled(this.$screen, "body", "open", new SequentialRunnables(this.$onOpen, this.$onActivate, 3));
                return D2.n_2.a;
            default:
                ScreenHostKt.runIfActionEnabled(this.$screen, "body", "open", new SequentialRunnables(this.$onOpen, this.$onActivate, 4));
                return D2.n_2.a;
        }
    }
}
