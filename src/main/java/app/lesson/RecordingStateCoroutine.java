/*
 * Runs a suspend block that moves the view model into the RECORDING phase and then passes
 * "recording" to onDone. It does so only while the account session is current for owner, bookId
 * equals the view model's loadVersion, and the view model is active. If any check fails it throws
 * CancellationException, so neither the state update nor the callback happens. create binds a
 * fresh copy to a continuation, and invoke runs it at once.
 */
package app.lesson;

import com.dalrenex.talk.data.AccountOwner;
import java.util.concurrent.CancellationException;

public final class RecordingStateCoroutine extends J2.j_2 implements Q2.e_2 {

  public final LearningViewModel viewModel;
  public final AccountOwner owner;
  public final long bookId;
  public final Q2.c_2 onDone;

  public RecordingStateCoroutine(LearningViewModel learningViewModel, AccountOwner accountOwner, long j, Q2.c_2 function1, H2.d_2 continuation) {
    super(2, continuation);
    this.viewModel = learningViewModel;
    this.owner = accountOwner;
    this.bookId = j;
    this.onDone = function1;
  }

  @Override
  public final H2.d_2 create(Object obj, H2.d_2 continuation) {
    return new RecordingStateCoroutine(this.viewModel, this.owner, this.bookId, this.onDone, continuation);
  }

  @Override
  public final Object invoke(Object obj, Object obj2) {
    return ((RecordingStateCoroutine) create((Z2.B_2) obj, (H2.d_2) obj2)).invokeSuspend(D2.n_2.a);
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    I2.a_2 coroutineSingletons = I2.a_2.COROUTINE_SUSPENDED;
    r3.d_2.o0(obj);
    LearningViewModel vm = this.viewModel;
    // Example: with loadVersion 5 and bookId 4 the ids differ, so the block throws even if the
    // session is current and the view model is active.
    if (!vm.accountSession.current(this.owner) || this.bookId != vm.loadVersion || !vm.isActive) {
      throw new CancellationException();
    }
    LearningViewModel vm2 = this.viewModel;
    // copy of the current state with the phase set to RECORDING
    vm2.updateState(AppUi.copyWith((AppUi) vm2.stateHolder.getValue(), null, null, null, null, null, false, null, null, null, null, 0.0F,
        null, null, null, null, null, null, null, false, null, false, false, false, false,
        RecordingPhase.RECORDING, null, false, null, null, false, false, null, null, null, null, null, null, null,
        null, null, null, null, null, null, 0, 0L, false, null, 0.0F, 0, null, 0L, -33554433, 8388607));
    // onDone is called only after updateState returns, and always with the fixed string
    // "recording".
    this.onDone.invoke("recording");
    return D2.n_2.a;
  }
}
