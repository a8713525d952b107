package app.lesson;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class SaveCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final LearningViewModel this$0;

    public SaveCoroutine(LearningViewModel learningViewModel, Continuation completion) {
        super(2, completion);
        this.this$0 = learningViewModel;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new SaveCoroutine(this.this$0, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Runs the body straight away on a fresh copy. Its result is discarded, and Unit is always
        // returned.
        SaveCoroutine coroutine = (SaveCoroutine) create(scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // The body has no suspension point, so it completes in one pass.
        this.this$0.interruptSession(null);
        return Unit.INSTANCE;
    }
}
