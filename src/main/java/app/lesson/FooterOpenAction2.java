/*
 * Footer tap handler that defers to ScreenHostKt.runIfActionEnabled with the names "footer" and
 * "open". It hands the gate a LabelAction built from the same stop callback, lesson stop, review
 * flag and index.
 */
package app.lesson;

import app.composables.LearningSurface;
import app.composables.ScreenHostKt;

public final class FooterOpenAction2 implements Q2.a_2 {
    public final LessonMapStop $lesson;
    public final Q2.c_2 $onStop;
    public final int $requestedIndex;
    public final boolean $review;
    public final LearningSurface $screen;

    public FooterOpenAction2(LearningSurface screen, Q2.c_2 onStop, LessonMapStop lesson, boolean review, int requestedIndex) {
        this.$screen = screen;
        this.$onStop = onStop;
        this.$lesson = lesson;
        this.$review = review;
        this.$requestedIndex = requestedIndex;
    }

    @Override
    public final Object invoke() {
        // requestedIndex fills LabelAction's total parameter, so it becomes the label number
        // whenever review is false.
        ScreenHostKt.runIfActionEnabled(this.$screen, "footer", "open", new LabelAction(this.$onStop, this.$lesson, this.$review, this.$requestedIndex));
        return D2.n_2.a;
    }
}
