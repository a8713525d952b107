package app.lesson;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.text.font.FontFamily;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body that clears stripState to null when the captured state is not loading. While
 * loading, the strip is left as it is.
 */
public final class ClearStateCoroutine2 extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AppUi viewModel;
    public final MutableState stripState;

    public ClearStateCoroutine2(AppUi appUiVar, MutableState mutableState, Continuation continuation) {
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
        // The body never suspends, so this call finishes all its work before invoke returns.
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        if (!this.viewModel.getLoading()) {
            FontFamily fontFamily = AppScreensKt.getFontWeights();
            this.stripState.setValue(null);
        }
        return Unit.INSTANCE;
    }
}
