package app.lesson;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class KeyOpenCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final LearningViewModel this$0;
    public final AppUi $page;

    /**
     * Parameter order is completion, page, view model, and create must keep that order.
     */
    public KeyOpenCoroutine(Continuation completion, AppUi page, LearningViewModel learningViewModel) {
        super(2, completion);
        this.this$0 = learningViewModel;
        this.$page = page;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // The value argument is ignored. The page and view model are carried into the new
        // instance.
        return new KeyOpenCoroutine(completion, this.$page, this.this$0);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        KeyOpenCoroutine coroutine = (KeyOpenCoroutine) create(scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // The body has no suspension point. Only the page's key is used, with false as the second
        // argument.
        this.this$0.openMap(this.$page.getMapTab(), false);
        return Unit.INSTANCE;
    }
}
