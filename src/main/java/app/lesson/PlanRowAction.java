/*
 * Defers a HomeScreenKt.HomePlanRowItem call as a Function2 of a Composer and an Integer,
 * replaying the captured app, view model, row, index and count.
 */
package app.lesson;

import androidx.compose.runtime.Composer;
import app.assessment.HomeScreenKt;
import com.dalrenex.talk.core.HomePlanRow;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PlanRowAction implements Function2 {
    public final AppUi $app;
    public final int $count;
    public final int $index;
    public final HomePlanRow $row;
    public final LearningViewModel $vm;
    public final int $$changed;

    public PlanRowAction(AppUi appUi, LearningViewModel bookViewModel, HomePlanRow homePlanRow, int index, int count, int changed) {
        this.$app = appUi;
        this.$vm = bookViewModel;
        this.$row = homePlanRow;
        this.$index = index;
        this.$count = count;
        this.$$changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        ((Integer) changedArg).intValue();
        // The captured mask goes in with bit 0 set, so 2 becomes 3.
        HomeScreenKt.HomePlanRowItem(this.$app, this.$vm, this.$row, this.$index, this.$count, (Composer) composerArg, N.d_2.a0(this.$$changed | 1));
        return Unit.INSTANCE;
    }
}
