/*
 * Coroutine body that sets the recording phase in the screen's AppUi to RECORDING for a given
 * operation. It first checks that the view model still accepts the operation and is active. If
 * either check fails, it throws CancellationException and the state is left untouched. invoke
 * builds a fresh instance through create and runs invokeSuspend, which finishes without
 * suspending.
 */
package app.lesson;

import com.dalrenex.talk.core.Operation;
import common.Helpers;
import coroutine.CoroutineScope;
import java.util.concurrent.CancellationException;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import sharing.StateFlowValue;

public final class RecordingStateCoroutine2 extends SuspendLambda implements Function2 {
    public final LearningViewModel screen;
    public final Operation operation;

    public RecordingStateCoroutine2(LearningViewModel learningViewModel, Operation operation, Continuation continuation) {
        super(2, continuation);
        this.screen = learningViewModel;
        this.operation = operation;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new RecordingStateCoroutine2(this.screen, this.operation, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        RecordingStateCoroutine2 coroutine = (RecordingStateCoroutine2) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        Helpers.throwOnFailure(obj);
        Operation operation = this.operation;
        LearningViewModel learningViewModel = this.screen;
        // canApply is checked first, and because of ||, isActive is read only when canApply
        // returned true.
        if (!learningViewModel.canApply(operation) || !learningViewModel.isActive) {
            // Throwing here leaves AppUi unchanged when the operation is no longer accepted or the
            // view model is inactive.
            throw new CancellationException();
        }
        // RecordingPhase.RECORDING is the only non-default value passed to copy$default. The copy
        // starts from the state value current at this moment.
        learningViewModel.updateState(AppUi.copy$default((AppUi) ((StateFlowValue) learningViewModel.stateHolder.stateRef).getValue(), null, null, null, null, null, false, null, null, null, null, 0.0F, null, null, null, null, null, null, null, false, null, false, false, false, false, RecordingPhase.RECORDING, null, false, null, null, false, false, null, null, null, null, null, null, null, null, null, null, null, null, null, 0, 0L, false, null, 0.0F, 0, null, 0L, -33554433, 8388607));
        return Unit.INSTANCE;
    }
}
