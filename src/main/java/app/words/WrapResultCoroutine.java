/*
 * Suspend lambda that takes a kotlin.Result and completes at once with a new Result carrying the
 * same inner value, success or failure.
 */
package app.words;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class WrapResultCoroutine extends SuspendLambda implements Function2 {
    /**
     * The Result to unwrap; set by create or invoke before invokeSuspend runs.
     */
    public Object value;

    @Override
    public final Continuation create(Object result, Continuation completion) {
        WrapResultCoroutine coroutine = new WrapResultCoroutine(2, completion);
        coroutine.value = result;
        return coroutine;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Result result = (Result) p1;
        Continuation continuation = (Continuation) p2;
        WrapResultCoroutine coroutine = new WrapResultCoroutine(2, continuation);
        // invoke builds the coroutine itself rather than through create, storing a fresh Result
        // around the argument's inner value.
        coroutine.value = new Result(result.value);
        return coroutine.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Only the resume value obj is checked here; a failure held in value is not thrown but
        // passed back wrapped.
        ResultKt.throwOnFailure(obj);
        Object wrapped = ((Result) this.value).value;
        return new Result(wrapped);
    }

    public WrapResultCoroutine(int arity, Continuation completion) {
        super(arity, completion);
    }
}
