package app.words;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import androidx.compose.animation.core.Animatable;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

/**
 * Takes a scope and the two progress objects, and hands each progress object to its own AnimateTo
 * block.
 */
public final class LaunchWordJobs extends SuspendLambda implements Function2 {
    public final Animatable $flipProgress;
    public final Animatable $flipProgress2;
    public Object scope;

    /**
     * overflowProgress is stored as $flipProgress2 and goes to AnimateToOverflowProgress.
     * flipProgress goes to AnimateToFullProgress.
     */
    public LaunchWordJobs(Animatable flipProgress, Animatable overflowProgress, Continuation continuation) {
        super(2, continuation);
        this.$flipProgress = flipProgress;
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
        // Runs the body directly and discards its return value, so callers always get Unit.
        LaunchWordJobs coroutine = (LaunchWordJobs) create((CoroutineScope) p1, (Continuation) p2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // Both calls use the scope set in create. invoke goes through create first, so scope is
        // set before this runs.
        BuildersKt.launch((CoroutineScope) this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AnimateToFullProgress(this.$flipProgress));
        BuildersKt.launch((CoroutineScope) this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AnimateToOverflowProgress(this.$flipProgress2));
        return Unit.INSTANCE;
    }
}
