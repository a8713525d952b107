package app.lesson;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Refreshes the account, then the placement, in that order. It never suspends.
 */
public final class ResetStateCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

  public final LearningViewModel viewModel;

  public ResetStateCoroutine(LearningViewModel learningViewModel, Continuation continuation) {
    super(2, continuation);
    this.viewModel = learningViewModel;
  }

  @Override
  public final Continuation create(Object obj, Continuation continuation) {
    return new ResetStateCoroutine(this.viewModel, continuation);
  }

  @Override
  public final Object invoke(Object obj, Object obj2) {
    return ((ResetStateCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
    ResultKt.throwOnFailure(obj);
    LearningViewModel vm = this.viewModel;
    // The account refresh runs first, with false, before the placement refresh.
    vm.refreshAccount(false);
    vm.refreshPlacement();
    return Unit.INSTANCE;
  }
}
