/*
 * Suspend lambda run in a CoroutineScope that calls Z2.D_2.y twice on that scope, once with an
 * AnimateToFullProgress and once with an AnimateToOverflowProgress, each built around one of the
 * two stored n.c_2 values.
 */
package app.words;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class LaunchWordJobs extends SuspendLambda implements Function2 {
    public final n.c_2 $flipProgress;
    public final n.c_2 $flipProgress2;
    /**
     * The CoroutineScope given to create; invokeSuspend casts it back before both calls.
     */
    public Object scope;

    public LaunchWordJobs(n.c_2 flipProgress, n.c_2 overflowProgress, Continuation continuation) {
        super(2, continuation);
        this.$flipProgress = flipProgress;
        // The constructor's overflowProgress parameter is what lands in $flipProgress2.
        this.$flipProgress2 = overflowProgress;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        LaunchWordJobs coroutine = new LaunchWordJobs(this.$flipProgress, this.$flipProgress2, completion);
        coroutine.scope = value;
        return coroutine;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // invoke always reports Unit, whatever invokeSuspend returns.
        LaunchWordJobs coroutine = (LaunchWordJobs) create((CoroutineScope) p1, (Continuation) p2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // Both calls differ only in the object built, and they run in this order before the body
        // returns.
        Z2.D_2.y((CoroutineScope) this.scope, null, null, new AnimateToFullProgress(this.$flipProgress, null), 3);
        Z2.D_2.y((CoroutineScope) this.scope, null, null, new AnimateToOverflowProgress(this.$flipProgress2, null), 3);
        return Unit.INSTANCE;
    }
}
