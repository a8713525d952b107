/*
 * Suspend lambda that, once it has a scope, hands two new objects to Z2.D_2.y together with that
 * scope. The first is a PulseAnimation built from the pulse trigger, and the second is a
 * ShakeAnimation built from the shake trigger. Both share the same scale. create copies the
 * captured values into a fresh instance and stores the scope; invokeSuspend then reads that scope
 * back.
 */
package app.weekly;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class LaunchJobCoroutine extends SuspendLambda implements Function2 {
    /**
     * Receives the scope object given to create; invokeSuspend casts it back, so create must run
     * before invokeSuspend, as invoke arranges.
     */
    public Object L$0;
    public final n.c_2 $triggerPulse;
    public final n.u_2 $scale;
    public final n.c_2 $triggerShake;

    public LaunchJobCoroutine(final n.c_2 $triggerPulse, final n.u_2 $scale, final n.c_2 $triggerShake, final Continuation continuation) {
        super(2, continuation);
        this.$triggerPulse = $triggerPulse;
        this.$scale = $scale;
        this.$triggerShake = $triggerShake;
    }
    
    @Override
    public final Continuation create(final Object o, final Continuation continuation) {
        final LaunchJobCoroutine launchJobCoroutine = new LaunchJobCoroutine(this.$triggerPulse, this.$scale, this.$triggerShake, continuation);
        launchJobCoroutine.L$0 = o;
        return launchJobCoroutine;
    }
    
    @Override
    public final Object invoke(final Object o, final Object o2) {
        // invoke builds a fresh instance for each call, so each run has its own L$0. The result of
        // invokeSuspend is dropped, and Unit is returned.
        final LaunchJobCoroutine launchJobCoroutine = (LaunchJobCoroutine) this.create((Z2.B_2) o, (Continuation) o2);
        launchJobCoroutine.invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }
    
    @Override
    public final Object invokeSuspend(final Object o) {
        r3.d_2.o0(o);
        final Z2.B_2 coroutineScope = (Z2.B_2) this.L$0;
        // Both calls use the same scope and scale and differ only in the object passed, with the
        // pulse passed first.
        Z2.D_2.y(coroutineScope, null, null, new PulseAnimation(this.$triggerPulse, this.$scale, null), 3);
        Z2.D_2.y(coroutineScope, null, null, new ShakeAnimation(this.$triggerShake, this.$scale, null), 3);
        return Unit.INSTANCE;
    }
}
