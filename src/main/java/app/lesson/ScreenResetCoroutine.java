package app.lesson;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ScreenResetCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final LearningViewModel this$0;

    public ScreenResetCoroutine(LearningViewModel learningViewModel, Continuation completion) {
        super(2, completion);
        this.this$0 = learningViewModel;
    }

    /**
     * The value argument is ignored. The copy keeps only the view model.
     */
    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ScreenResetCoroutine(this.this$0, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // The body runs at once on a fresh instance, and Unit is returned whatever it does.
        ScreenResetCoroutine coroutine = (ScreenResetCoroutine) create(scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // The body has no suspension point. It only asks for an account refresh with false.
        this.this$0.refreshAccount(false);
        return Unit.INSTANCE;
    }
}
