/*
 * Coroutine body taking two arguments that opens the map for the captured page's key on the view
 * model, passing false as the second argument, and then completes.
 */
package app.lesson;

public final class KeyOpenCoroutine extends J2.j_2 implements Q2.e_2 {
    public final LearningViewModel this$0;
    public final AppUi $page;

    public KeyOpenCoroutine(H2.d_2 completion, AppUi page, LearningViewModel learningViewModel) {
        super(2, completion);
        this.this$0 = learningViewModel;
        this.$page = page;
    }

    @Override
    public final H2.d_2 create(Object value, H2.d_2 completion) {
        // The value argument is ignored. Each call builds a fresh instance with the same page and
        // view model, so every launch starts from new state.
        return new KeyOpenCoroutine(completion, this.$page, this.this$0);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // The new instance's body runs at once with D2.n_2.a as its resume input, and invoke
        // returns that same value.
        KeyOpenCoroutine coroutine = (KeyOpenCoroutine) create(scope, (H2.d_2) completion);
        D2.n_2 unit = D2.n_2.a;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        I2.a_2 coroutineSuspended = I2.a_2.COROUTINE_SUSPENDED;
        // The body has no suspension point, so it finishes in one pass after handing result to
        // r3.d_2.o0.
        r3.d_2.o0(result);
        this.this$0.openMap(this.$page.key, false);
        return D2.n_2.a;
    }
}
