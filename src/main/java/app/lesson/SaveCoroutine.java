/*
 * Coroutine body that calls interruptSession(null) on the captured view model and completes
 * without suspending.
 */
package app.lesson;

public final class SaveCoroutine extends J2.j_2 implements Q2.e_2 {
    public final LearningViewModel this$0;

    public SaveCoroutine(LearningViewModel learningViewModel, H2.d_2 completion) {
        super(2, completion);
        this.this$0 = learningViewModel;
    }

    @Override
    public final H2.d_2 create(Object value, H2.d_2 completion) {
        // value is unused, and each call gets a fresh instance so no coroutine state is shared
        // between launches.
        return new SaveCoroutine(this.this$0, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // invoke creates a new instance, runs its body immediately with D2.n_2.a as input, and
        // returns that value.
        SaveCoroutine coroutine = (SaveCoroutine) create(scope, (H2.d_2) completion);
        D2.n_2 unit = D2.n_2.a;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        I2.a_2 coroutineSuspended = I2.a_2.COROUTINE_SUSPENDED;
        r3.d_2.o0(result);
        this.this$0.interruptSession(null);
        return D2.n_2.a;
    }
}
