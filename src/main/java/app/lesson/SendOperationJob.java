package app.lesson;

import com.dalrenex.talk.core.Operation;

import java.util.concurrent.CancellationException;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Runs one send step for an operation against the view model. create builds a fresh job for each
 * continuation, so runs do not share state.
 */
public final class SendOperationJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Operation operation;

    public final LearningViewModel viewModel;

    public SendOperationJob(LearningViewModel viewModel, Operation operation, Continuation completion) {
        super(2, completion);
        this.viewModel = viewModel;
        this.operation = operation;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SendOperationJob(viewModel, operation, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // obj must be null or a CoroutineScope because of the cast, though create ignores it. Each call
        // runs a new job and returns unit, whatever invokeSuspend returns.
        SendOperationJob job = (SendOperationJob) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        job.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;

        ResultKt.throwOnFailure($result);
        Operation operation = this.operation;
        LearningViewModel viewModel = this.viewModel;

        // Both checks must hold. Otherwise the job ends with CancellationException instead of
        // returning, so a stale operation or an inactive view model cancels the step.
        if (viewModel.canApply(operation) && viewModel.isActive) {
            // Copy the current UI state with the recording phase set.
            viewModel.updateState(AppUi.copy((AppUi) viewModel.stateHolder.getValue(), null, null, null, null, null, false, null, null, null, null, 0.0F, null, null, null, null, null, null, null, false, null, false, false, false, false, RecordingPhase.RECORDING, null, true, "", null, false, false, null, null, null, null, null, null, null, null, null, null, null, null, null, 0, 0L, false, null, 0.0F, 0, null, 0L, -436207617, 8388607));
            return Unit.INSTANCE;
        }
        throw new CancellationException();
    }
}
