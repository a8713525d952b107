/*
 * Coroutine body that fetches GrammarBundle.INSTANCE.config() and returns it as the coroutine's
 * result, finishing in a single invokeSuspend step.
 */
package app.grammar;

import com.dalrenex.talk.core.grammar.GrammarBundle;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class LoadConfig extends SuspendLambda implements Function2<Object, Object, Object> {

    public LoadConfig(int arity, Continuation completion) {
        super(arity, completion);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // Create ignores value and builds a fresh instance with arity 2 that shares only the given
        // completion, because the lambda captures no state.
        return new LoadConfig(2, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // The first argument is cast to CoroutineScope, so any other type fails with
        // ClassCastException before the body runs.
        return ((LoadConfig)this.create((CoroutineScope)scope,
            (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        r3.d_2.o0(result);
        // The incoming result is overwritten with the config, which becomes the returned value.
        result = GrammarBundle.INSTANCE.config();
        return result;
    }
}
