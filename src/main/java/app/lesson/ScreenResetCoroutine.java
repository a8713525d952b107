/*
 * Coroutine body that calls refreshAccount(false) on the captured view model and returns without
 * any suspension point.
 */
package app.lesson;

public final class ScreenResetCoroutine extends J2.j_2 implements Q2.e_2 {
    public final LearningViewModel this$0;

    public ScreenResetCoroutine(LearningViewModel learningViewModel, H2.d_2 completion) {
        super(2, completion);
        this.this$0 = learningViewModel;
    }

    @Override
    public final H2.d_2 create(Object value, H2.d_2 completion) {
        // Only the view model is carried over to the new instance, and the value argument is
        // dropped.
        return new ScreenResetCoroutine(this.this$0, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // The body runs synchronously inside invoke, so the refresh call has been made before
        // invoke returns D2.n_2.a.
        ScreenResetCoroutine coroutine = (ScreenResetCoroutine) create(scope, (H2.d_2) completion);
        D2.n_2 unit = D2.n_2.a;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        I2.a_2 coroutineSuspended = I2.a_2.COROUTINE_SUSPENDED;
        r3.d_2.o0(result);
        this.this$0.refreshAccount(false);
        return D2.n_2.a;
    }
}
