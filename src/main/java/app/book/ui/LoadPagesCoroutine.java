/*
 * Suspending block that, when run in a CoroutineScope, starts one scale animation on the apps
 * value and one on the quiz value, then finishes at once. create makes a fresh copy bound to the
 * scope, and invoke chains create with invokeSuspend.
 */
package app.book.ui;

import animation.AnimatedValue;
import app.functions.Function2;
import coroutine.CoroutineBuildersKt;
import coroutine.CoroutineScope;
import base.Unit;
import coroutines.Continuation;
import intrinsics.CoroutineSingletons;
import suspension.ContinuationImpl;
import result.ResultKt;

public final class LoadPagesCoroutine extends ContinuationImpl implements Function2 {
    /**
     * Holds the CoroutineScope passed to create; invokeSuspend reads it back.
     */
    public Object L$0;
    public final AnimatedValue $apps;
    public final AnimatedValue $quiz;

    public LoadPagesCoroutine(AnimatedValue apps, AnimatedValue quiz, Continuation continuation) {
        super(2, continuation);
        this.$apps = apps;
        this.$quiz = quiz;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        LoadPagesCoroutine loadPagesCoroutine = new LoadPagesCoroutine(this.$apps, this.$quiz, continuation);
        loadPagesCoroutine.L$0 = obj;
        return loadPagesCoroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each call builds a new instance, so one block can be started several times without
        // sharing L$0.
        return ((LoadPagesCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resumed value carries a failure, before any work starts.
        ResultKt.throwOnFailure(obj);
        CoroutineScope scope = (CoroutineScope) this.L$0;
        // Both animations run in parallel in the surrounding scope.
        CoroutineBuildersKt.launch(scope, null, null, new ScaleAnimation(this.$apps, null), 3);
        CoroutineBuildersKt.launch(scope, null, null, new QuizScaleAnimation(this.$quiz, null), 3);
        // Returns Unit right away without suspending; the launched animations continue on their
        // own.
        return Unit.INSTANCE;
    }
}
