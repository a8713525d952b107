/*
 * A coroutine body bound to an AppUi and a MutableState that writes E2.x_2.a into the state,
 * unless the AppUi reports that it is still loading.
 */
package app.lesson;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ConditionalValueSetter extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableState $env$delegate;
    public final AppUi this$0;

    public ConditionalValueSetter(AppUi appUi, MutableState mutableState, Continuation continuation) {
        super(2, continuation);
        this.this$0 = appUi;
        this.$env$delegate = mutableState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ConditionalValueSetter(this.this$0, this.$env$delegate, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument is cast to CoroutineScope only to satisfy create; the body never
        // reads the scope and runs at once with Unit.
        return ((ConditionalValueSetter) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        r3.d_2.o0(obj);
        // While loading is true the state is left as it is; invokeSuspend returns Unit on every
        // path and never COROUTINE_SUSPENDED, so the body finishes in one step.
        if (!this.this$0.getLoading()) {
            this.$env$delegate.setValue(E2.x_2.a);
        }
        return Unit.INSTANCE;
    }
}
