/*
 * Coroutine body that hands the value of a ReferralFieldState to a callback once, without
 * suspending. invoke makes a fresh instance through create that shares the same callback and
 * state, then runs its invokeSuspend straight away. The state is read inside invokeSuspend, so the
 * callback sees the value at run time rather than the value when the lambda was built.
 */
package app.lesson;

import com.dalrenex.talk.core.invitations.ReferralFieldState;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ReferralFieldCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function1 callback;
    public final ReferralFieldState state;

    public ReferralFieldCoroutine(Function1 function1, ReferralFieldState referralFieldState, Continuation continuation) {
        super(2, continuation);
        this.callback = function1;
        this.state = referralFieldState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ReferralFieldCoroutine(this.callback, this.state, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The scope argument is only cast; each call gets a new instance with its own
        // continuation.
        ReferralFieldCoroutine referralFieldCoroutine = (ReferralFieldCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        referralFieldCoroutine.invokeSuspend(unit);
        // Returns Unit.INSTANCE whatever invokeSuspend produced.
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        r3.d_2.o0(obj);
        // getValue is read at this moment, so a change to the state between construction and run
        // is seen by the callback.
        this.callback.invoke(this.state.getValue());
        return D2.n_2.a;
    }
}
