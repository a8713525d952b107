/*
 * Replays one lesson-controls call with the stored state, view model and two actions when invoked
 * with a composer and an Integer.
 */
package app.lesson;

public final class LessonControlsBinder implements Q2.e_2 {
    public final int kind;
    public final AppUi state;
    public final LearningViewModel viewModel;
    public final Q2.a_2 primaryAction;
    public final Q2.a_2 secondaryAction;
    /**
     * The int given at construction; it is the only flag value this class forwards.
     */
    public final int changed;

    public LessonControlsBinder(AppUi state, LearningViewModel viewModel, Q2.a_2 primaryAction, Q2.a_2 secondaryAction, int changed, int kind) {
        this.kind = kind;
        this.state = state;
        this.viewModel = viewModel;
        this.primaryAction = primaryAction;
        this.secondaryAction = secondaryAction;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Kinds 0 and 1 make the same LessonScreenKt.LessonControls call. Any other kind calls
        // E2.D_2.u with the identical argument list.
        switch (kind) {
            case 0: {
                N.p_2 composer = (N.p_2) obj;
                ((Integer) obj2).intValue();
                // Bit 0 is set on changed before N.d_2.a0, so changed = 4 becomes 5.
                int iUpdateChangedFlags = N.d_2.a0(changed | 1);
                LessonScreenKt.LessonControls(state, viewModel, primaryAction, secondaryAction, composer, iUpdateChangedFlags);
                return D2.n_2.a;
            }
            case 1: {
                N.p_2 composer = (N.p_2) obj;
                ((Integer) obj2).intValue();
                int iUpdateChangedFlags = N.d_2.a0(changed | 1);
                LessonScreenKt.LessonControls(state, viewModel, primaryAction, secondaryAction, composer, iUpdateChangedFlags);
                return D2.n_2.a;
            }
            default: {
                N.p_2 composer = (N.p_2) obj;
                ((Integer) obj2).intValue();
                int iUpdateChangedFlags = N.d_2.a0(changed | 1);
                E2.D_2.u(state, viewModel, primaryAction, secondaryAction, composer, iUpdateChangedFlags);
                return D2.n_2.a;
            }
        }
    }
}
