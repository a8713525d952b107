/*
 * Suspend lambda taking Unit that finishes at once with a Result holding Boolean.FALSE.
 */
package app.words;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class FalseResultCoroutine extends SuspendLambda implements Function2 {
    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The incoming value is ignored and only the completion is kept, since the body reads no
        // input.
        return new FalseResultCoroutine(2, continuation);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((FalseResultCoroutine) create((Unit) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume value is rethrown here; otherwise the body returns without suspending,
        // so COROUTINE_SUSPENDED is never returned.
        ResultKt.throwOnFailure(obj);
        return new Result(Boolean.FALSE);
    }

    public FalseResultCoroutine(int arity, Continuation completion) {
        super(arity, completion);
    }
}
