/*
 * A two-argument suspend lambda that, when run, sets the flag in the captured MutableState to
 * false through AppScreensKt.setFlag and finishes without suspending. create makes a fresh
 * instance bound to the new continuation. invoke creates one and runs it at once, returning Unit.
 */
package app.lesson;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class SetStateCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableState $state;

    public SetStateCoroutine(MutableState mutableState, Continuation continuation) {
        // Arity 2 matches the scope and continuation arguments that invoke receives.
        super(2, continuation);
        this.$state = mutableState;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object value, Continuation continuation) {
        return new SetStateCoroutine(this.$state, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object scope, Object continuation) {
        // The scope is cast but never kept, since create ignores its first argument.
        SetStateCoroutine coroutine = (SetStateCoroutine) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        // invokeSuspend always returns Unit, so its result can be ignored and Unit returned
        // directly.
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // result goes through r3.d_2.o0 before the state is touched.
        r3.d_2.o0(result);
        AppScreensKt.setFlag(this.$state, false);
        return Unit.INSTANCE;
    }
}
