/*
 * Sends a lesson label, or null, to the onLabel callback.
 */
package app.lesson;

import app.metrics.UsageMetrics;

public final class LabelAction implements Q2.a_2 {
    public final Q2.c_2 $onLabel;
    public final LessonMapStop $lesson;
    public final boolean $review;
    public final int $total;

    public LabelAction(Q2.c_2 onLabel, LessonMapStop lesson, boolean review, int total) {
        this.$onLabel = onLabel;
        this.$lesson = lesson;
        this.$review = review;
        this.$total = total;
    }

    @Override
    public final Object invoke() {
        // A stop with no cards sends null. Otherwise review picks 1 and non-review picks total, so
        // review false with total 3 sends formatLabel(3, "L").
        this.$onLabel.invoke(this.$lesson.cards.isEmpty() ^ true ? UsageMetrics.formatLabel(this.$review ? 1 : this.$total, "L") : null);
        return D2.n_2.a;
    }
}
