/*
 * A one-shot task that switches the "obteno" module off on its BookViewModel. invoke makes a fresh
 * instance through create and runs it at once.
 */
package app.lesson;

import app.reader.ReaderScreensKt;

public final class ObtenoToggleCoroutine extends J2.j_2 implements Q2.e_2 {
    public final BookViewModel viewModel;

    public ObtenoToggleCoroutine(BookViewModel viewModel, H2.d_2 continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final H2.d_2 create(Object value, H2.d_2 continuation) {
        return new ObtenoToggleCoroutine(this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // invokeSuspend receives D2.n_2.a as its result argument.
        return ((ObtenoToggleCoroutine) this.create((Z2.B_2) scope, (H2.d_2) continuation)).invokeSuspend(D2.n_2.a);
    }

    /**
     * Never suspends: after ReaderScreensKt.o0(result) it turns the "obteno" module off and
     * finishes.
     */
    @Override
    public final Object invokeSuspend(Object result) {
        I2.a_2 singletons = I2.a_2.COROUTINE_SUSPENDED;
        ReaderScreensKt.o0(result);
        this.viewModel.setModuleEnabled("obteno", false);
        return D2.n_2.a;
    }
}
