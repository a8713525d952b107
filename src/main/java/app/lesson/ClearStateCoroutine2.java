/*
 * Coroutine body that clears the given mutable value, but only when the captured AppUi reports it
 * is not loading. create builds a fresh copy bound to a new continuation, and invoke runs create
 * and then invokeSuspend directly. invokeSuspend finishes its work without suspending.
 */
package app.lesson;

import common.Helpers;
import coroutine.CoroutineScope;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import runtime.MutableValue;
import text.FontFamilyRef;

public final class ClearStateCoroutine2 extends SuspendLambda implements Function2 {
    public final AppUi viewModel;
    public final MutableValue stripState;

    public ClearStateCoroutine2(AppUi appUiVar, MutableValue mutableState, Continuation continuation) {
        super(2, continuation);
        this.viewModel = appUiVar;
        this.stripState = mutableState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ClearStateCoroutine2(this.viewModel, this.stripState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ClearStateCoroutine2 coroutine = (ClearStateCoroutine2) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // This runs on the resume value before any state is touched.
        Helpers.throwOnFailure(obj);
        // The loading check reads the AppUi captured at construction, not a fresh snapshot. While
        // loading is true, the value is left as it is.
        if (!this.viewModel.loading) {
            FontFamilyRef fontFamily = AppScreensKt.fontWeights;
            // Setting null empties the value for every reader of stripState.
            this.stripState.setValue(null);
        }
        return Unit.INSTANCE;
    }
}
