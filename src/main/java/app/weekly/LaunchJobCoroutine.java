package app.weekly;

import androidx.compose.animation.core.Animatable;
import kotlin.ResultKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Starts the pulse and shake animations as two separate coroutines in the received scope, then
 * returns without waiting for either.
 */
public final class LaunchJobCoroutine extends SuspendLambda implements Function2 {
    public Object L$0;
    public final Animatable $triggerPulse;
    public final n.u_2 $scale;
    public final Animatable $triggerShake;

    public LaunchJobCoroutine(final Animatable $triggerPulse, final n.u_2 $scale, final Animatable $triggerShake, final Continuation continuation) {
        super(2, continuation);
        this.$triggerPulse = $triggerPulse;
        this.$scale = $scale;
        this.$triggerShake = $triggerShake;
    }
    
    @Override
    public final Continuation create(final Object o, final Continuation continuation) {
        final LaunchJobCoroutine launchJobCoroutine = new LaunchJobCoroutine(this.$triggerPulse, this.$scale, this.$triggerShake, continuation);
        // The scope is kept here so that invokeSuspend can launch into it.
        launchJobCoroutine.L$0 = o;
        return launchJobCoroutine;
    }
    
    @Override
    public final Object invoke(final Object o, final Object o2) {
        final LaunchJobCoroutine launchJobCoroutine = (LaunchJobCoroutine) this.create((CoroutineScope) o, (Continuation) o2);
        // The result of invokeSuspend is discarded; callers always get Unit.
        launchJobCoroutine.invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }
    
    @Override
    public final Object invokeSuspend(final Object o) {
        ResultKt.throwOnFailure(o);
        final CoroutineScope coroutineScope = (CoroutineScope) this.L$0;
        // Pulse is launched before shake, and both are given the same $scale.
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PulseAnimation(this.$triggerPulse, this.$scale, null));
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ShakeAnimation(this.$triggerShake, this.$scale, null));
        return Unit.INSTANCE;
    }
}
