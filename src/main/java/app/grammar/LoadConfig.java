package app.grammar;

import com.dalrenex.talk.core.grammar.GrammarBundle;

public final class LoadConfig extends J2.j_2 implements Q2.e_2 {

    public LoadConfig(int arity, H2.d_2 completion) {
        super(arity, completion);
    }

    /**
     * Ignores value and this instance's arity; every copy is built with arity 2 and the given
     * completion.
     */
    @Override
    public final H2.d_2 create(Object value, H2.d_2 completion) {
        return new LoadConfig(2, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((LoadConfig)this.create((Z2.B_2)scope,
            (H2.d_2)completion)).invokeSuspend(D2.n_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        I2.a_2 suspended = I2.a_2.COROUTINE_SUSPENDED;
        r3.d_2.o0(result);
        result = GrammarBundle.INSTANCE.config();
        return result;
    }
}
