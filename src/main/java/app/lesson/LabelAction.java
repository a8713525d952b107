package app.lesson;

import app.metrics.UsageMetrics;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class LabelAction implements Function0 {
    public final Function1 $onLabel;
    public final LessonMapStop $lesson;
    public final boolean $review;
    public final int $total;

    public LabelAction(Function1 onLabel, LessonMapStop lesson, boolean review, int total) {
        this.$onLabel = onLabel;
        this.$lesson = lesson;
        this.$review = review;
        this.$total = total;
    }

    @Override
    public final Object invoke() {
        // A lesson with no cards sends null. In review mode the count is always 1. Otherwise it is
        // total, so total 5 gives formatLabel(5, "L").
        this.$onLabel.invoke(this.$lesson.getCards().isEmpty() ^ true ? UsageMetrics.formatLabel(this.$review ? 1 : this.$total, "L") : null);
        return Unit.INSTANCE;
    }
}
