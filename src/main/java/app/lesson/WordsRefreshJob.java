/*
 * A coroutine body that calls syncProgress once on the captured LearningViewModel and then
 * completes with Unit.
 */
package app.lesson;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class WordsRefreshJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final LearningViewModel this$0;

    public WordsRefreshJob(LearningViewModel learningViewModel, Continuation continuation) {
        super(2, continuation);
        this.this$0 = learningViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each start builds a fresh instance that keeps the same view model and takes the new
        // continuation.
        return new WordsRefreshJob(this.this$0, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The scope argument is cast to CoroutineScope but never stored; the body runs straight
        // away with Unit.
        return ((WordsRefreshJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        r3.d_2.o0(obj);
        // syncProgress takes no continuation, so this body never suspends. Any exception it throws
        // propagates out of the coroutine.
        this.this$0.syncProgress();
        return Unit.INSTANCE;
    }
}
