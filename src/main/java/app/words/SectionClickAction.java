/*
 * Maps each kind to one session action, each run only if ScreenHostKt.runIfActionEnabled allows
 * it. Kind 0 is keyed header/back, kinds 1 to 5 content/play, and the rest controls/continue. Most
 * kinds wrap a SessionAction code; kinds 2, 6 and default wrap a ShopActionRef naming a
 * WordSessionModel method.
 */
package app.words;

import app.composables.LearningSurface;
import app.composables.ScreenHostKt;
import app.shop.ui.ShopActionRef;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SectionClickAction implements Function0 {
    public final int kind;
    public final LearningSurface navigator;
    public final WordSessionModel viewModel;

    public SectionClickAction(LearningSurface navigator, WordSessionModel viewModel, int kind) {
        this.kind = kind;
        this.navigator = navigator;
        this.viewModel = viewModel;
    }

    /**
     * Kind to SessionAction code: 0 to 2, 1 to 5, 3 to 6, 4 to 4, 5 to 3, 7 to 8 and 8 to 9. Codes
     * do not follow kind order, so check this table before adding a kind.
     */
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                ScreenHostKt.runIfActionEnabled(this.navigator, "header", "back", new SessionAction(this.viewModel, 2));
                return Unit.INSTANCE;
            case 1:
                ScreenHostKt.runIfActionEnabled(this.navigator, "content", "play", new SessionAction(this.viewModel, 5));
                return Unit.INSTANCE;
            case 2:
                // Refers to playExample by name and signature, with the final argument 5.
                ScreenHostKt.runIfActionEnabled(this.navigator, "content", "play", new ShopActionRef(0, this.viewModel, WordSessionModel.class, "playExample", "playExample()V", 0, 5));
                return Unit.INSTANCE;
            case 3:
                ScreenHostKt.runIfActionEnabled(this.navigator, "content", "play", new SessionAction(this.viewModel, 6));
                return Unit.INSTANCE;
            case 4:
                ScreenHostKt.runIfActionEnabled(this.navigator, "content", "play", new SessionAction(this.viewModel, 4));
                return Unit.INSTANCE;
            case 5:
                ScreenHostKt.runIfActionEnabled(this.navigator, "content", "play", new SessionAction(this.viewModel, 3));
                return Unit.INSTANCE;
            case 6:
                // Kind 6 and the default branch both name continueStep and differ only in the last
                // argument, 6 or 7.
                ScreenHostKt.runIfActionEnabled(this.navigator, "controls", "continue", new ShopActionRef(0, this.viewModel, WordSessionModel.class, "continueStep", "continueStep()V", 0, 6));
                return Unit.INSTANCE;
            case 7:
                ScreenHostKt.runIfActionEnabled(this.navigator, "controls", "continue", new SessionAction(this.viewModel, 8));
                return Unit.INSTANCE;
            case 8:
                ScreenHostKt.runIfActionEnabled(this.navigator, "controls", "continue", new SessionAction(this.viewModel, 9));
                return Unit.INSTANCE;
            default:
                ScreenHostKt.runIfActionEnabled(this.navigator, "controls", "continue", new ShopActionRef(0, this.viewModel, WordSessionModel.class, "continueStep", "continueStep()V", 0, 7));
                return Unit.INSTANCE;
        }
    }
}
