package app.lesson;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Kinds 0 and 1 make the identical LessonScreenKt.LessonControls call; every other kind calls
 * E2.D_2.u with the same arguments.
 */
public final class LessonControlsBinder implements Function2 {
    public final int kind;
    public final AppUi state;
    public final LearningViewModel viewModel;
    public final Function0 primaryAction;
    public final Function0 secondaryAction;
    public final int changed;

    /**
     * kind is not range-checked. Any value other than 0 or 1, including negatives, selects
     * E2.D_2.u.
     */
    public LessonControlsBinder(AppUi state, LearningViewModel viewModel, Function0 primaryAction, Function0 secondaryAction, int changed, int kind) {
        this.kind = kind;
        this.state = state;
        this.viewModel = viewModel;
        this.primaryAction = primaryAction;
        this.secondaryAction = secondaryAction;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (kind) {
            case 0: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                LessonScreenKt.LessonControls(state, viewModel, primaryAction, secondaryAction, composer, iUpdateChangedFlags);
                return Unit.INSTANCE;
            }
            case 1: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                LessonScreenKt.LessonControls(state, viewModel, primaryAction, secondaryAction, composer, iUpdateChangedFlags);
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                LessonScreenKt.LessonControls(state, viewModel, primaryAction, secondaryAction, composer, iUpdateChangedFlags);
                return Unit.INSTANCE;
            }
        }
    }
}
