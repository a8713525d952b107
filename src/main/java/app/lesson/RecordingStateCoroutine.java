package app.lesson;

import com.dalrenex.talk.data.AccountOwner;
import java.util.concurrent.CancellationException;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Moves the learning state into the RECORDING phase, then reports "recording" through onDone.
 */
public final class RecordingStateCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

  public final LearningViewModel viewModel;
  public final AccountOwner owner;
  public final long bookId;
  public final Function1 onDone;

  public RecordingStateCoroutine(LearningViewModel learningViewModel, AccountOwner accountOwner, long j, Function1 function1, Continuation continuation) {
    super(2, continuation);
    this.viewModel = learningViewModel;
    this.owner = accountOwner;
    this.bookId = j;
    this.onDone = function1;
  }

  @Override
  public final Continuation create(Object obj, Continuation continuation) {
    return new RecordingStateCoroutine(this.viewModel, this.owner, this.bookId, this.onDone, continuation);
  }

  @Override
  public final Object invoke(Object obj, Object obj2) {
    return ((RecordingStateCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
    ResultKt.throwOnFailure(obj);
    LearningViewModel vm = this.viewModel;
    // A stale request changes nothing. That covers a different account session, a book id that no
    // longer matches loadVersion, or an inactive view model.
    if (!vm.accountSession.current(this.owner) || this.bookId != vm.loadVersion || !vm.isActive) {
      throw new CancellationException();
    }
    // Re-reads the current state right before copying so that only the phase changes.
    LearningViewModel vm2 = this.viewModel;
    // copy of the current state with the phase set to RECORDING
    vm2.updateState(AppUi.copyWith((AppUi) vm2.stateHolder.getValue(), null, null, null, null, null, false, null, null, null, null, 0.0F,
        null, null, null, null, null, null, null, false, null, false, false, false, false,
        RecordingPhase.RECORDING, null, false, null, null, false, false, null, null, null, null, null, null, null,
        null, null, null, null, null, null, 0, 0L, false, null, 0.0F, 0, null, 0L, -33554433, 8388607));
    // The callback runs only after the state update.
    this.onDone.invoke("recording");
    return Unit.INSTANCE;
  }
}
