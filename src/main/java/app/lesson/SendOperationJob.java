/*
 * Switches the view model's UI state to the recording phase for one operation, or throws
 * CancellationException when that operation can't be applied. create builds a fresh instance with
 * the same view model and operation for each continuation. invoke goes through create before
 * running invokeSuspend.
 */
package app.lesson;

import com.dalrenex.talk.core.Operation;

import java.util.concurrent.CancellationException;

public final class SendOperationJob extends J2.j_2 implements Q2.e_2 {
    public final Operation operation;

    public final LearningViewModel viewModel;

    public SendOperationJob(LearningViewModel viewModel, Operation operation, H2.d_2 completion) {
        super(2, completion);
        this.viewModel = viewModel;
        this.operation = operation;
    }

    @Override
    public final H2.d_2 create(Object obj, H2.d_2 continuation) {
        return new SendOperationJob(viewModel, operation, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        SendOperationJob job = (SendOperationJob) create((Z2.B_2) obj, (H2.d_2) obj2);
        D2.n_2 unit = D2.n_2.a;
        // invoke returns D2.n_2.a whatever invokeSuspend returns, but a CancellationException from
        // invokeSuspend still propagates to the caller.
        job.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        I2.a_2 coroutineSingletons = I2.a_2.COROUTINE_SUSPENDED;

        r3.d_2.o0($result);
        Operation operation = this.operation;
        LearningViewModel viewModel = this.viewModel;

        // Both canApply(operation) and isActive must hold. If either is false,
        // CancellationException is thrown and the state is left as it was.
        if (viewModel.canApply(operation) && viewModel.isActive) {
            // Copy the current UI state with the recording phase set.
            viewModel.updateState(AppUi.copy((AppUi) ((sharing.E_2) viewModel.stateHolder.a).getValue(), null, null, null, null, null, false, null, null, null, null, 0.0F, null, null, null, null, null, null, null, false, null, false, false, false, false, RecordingPhase.RECORDING, null, true, "", null, false, false, null, null, null, null, null, null, null, null, null, null, null, null, null, 0, 0L, false, null, 0.0F, 0, null, 0L, -436207617, 8388607));
            return D2.n_2.a;
        }
        throw new CancellationException();
    }
}
