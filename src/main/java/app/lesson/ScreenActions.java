/*
 * Click handler that maps a variant number to one LearningViewModel action and runs it through
 * ScreenHostKt.runIfActionEnabled. That call receives the surface plus a section name and an
 * action name. Variants 0, 1 and 6 to 8 pass bound references to view model methods, and variants
 * 2 to 5 pass a SessionValueSupplier with selectors 21 to 24. Every other value runs the
 * readerReportBack branch.
 */
package app.lesson;

import app.composables.LearningSurface;
import app.composables.ScreenHostKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ScreenActions implements Function0 {
    public final int variant;
    public final LearningSurface surface;
    public final LearningViewModel viewModel;

    /**
     * The argument order differs from the field order: the variant comes first, then the view
     * model, then the surface.
     */
    public ScreenActions(int i, LearningViewModel learningViewModel, LearningSurface learningSurface) {
        this.variant = i;
        this.surface = learningSurface;
        this.viewModel = learningViewModel;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                LearningViewModel learningViewModel = this.viewModel;
                // openTina is wrapped here rather than called, so runIfActionEnabled decides
                // whether it runs for the messages/open pair.
                ScreenHostKt.runIfActionEnabled(this.surface, "messages", "open", new BoundActionReference(0, learningViewModel, LearningViewModel.class, "openTina", "openTina()V", 0, 3));
                return Unit.INSTANCE;
            case 1:
                LearningViewModel learningViewModel2 = this.viewModel;
                ScreenHostKt.runIfActionEnabled(this.surface, "membership", "open", new BoundActionReference(0, learningViewModel2, LearningViewModel.class, "openMembership", "openMembership()V", 0, 4));
                return Unit.INSTANCE;
            case 2:
                ScreenHostKt.runIfActionEnabled(this.surface, "progress", "open", new SessionValueSupplier(this.viewModel, 21));
                return Unit.INSTANCE;
            case 3:
                ScreenHostKt.runIfActionEnabled(this.surface, "weekly", "open", new SessionValueSupplier(this.viewModel, 22));
                return Unit.INSTANCE;
            case 4:
                // Cases 4 and 5 share the records/open pair but use different supplier selectors,
                // 23 and 24, so the same enablement check applies to two different actions.
                ScreenHostKt.runIfActionEnabled(this.surface, "records", "open", new SessionValueSupplier(this.viewModel, 23));
                return Unit.INSTANCE;
            case 5:
                ScreenHostKt.runIfActionEnabled(this.surface, "records", "open", new SessionValueSupplier(this.viewModel, 24));
                return Unit.INSTANCE;
            case 6:
                LearningViewModel learningViewModel3 = this.viewModel;
                ScreenHostKt.runIfActionEnabled(this.surface, "content", "play", new BoundActionReference(0, learningViewModel3, LearningViewModel.class, "replay", "replay()V", 0, 24));
                return Unit.INSTANCE;
            case 7:
                LearningViewModel learningViewModel4 = this.viewModel;
                ScreenHostKt.runIfActionEnabled(this.surface, "controls", "recordEnd", new BoundActionReference(0, learningViewModel4, LearningViewModel.class, "stopRecording", "stopRecording()V", 0, 25));
                return Unit.INSTANCE;
            case 8:
                LearningViewModel learningViewModel5 = this.viewModel;
                ScreenHostKt.runIfActionEnabled(this.surface, "controls", "retry", new BoundActionReference(0, learningViewModel5, LearningViewModel.class, "readerAgain", "readerAgain()V", 0, 26));
                return Unit.INSTANCE;
            // The default branch covers variant 9 and every value not listed above, including
            // negative ones.
            default:
                LearningViewModel learningViewModel6 = this.viewModel;
                ScreenHostKt.runIfActionEnabled(this.surface, "controls", "finish", new BoundActionReference(0, learningViewModel6, LearningViewModel.class, "readerReportBack", "readerReportBack()V", 0, 27));
                return Unit.INSTANCE;
        }
    }
}
