/*
 * Runs a two-argument suspend lambda that reloads the home data of the captured view model. invoke
 * passes its arguments to create, which returns a fresh copy bound to the continuation. It then
 * runs that copy's body with Unit as the start value. The body calls loadHomeData once and returns
 * without suspending.
 */
package app.lesson;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ClearStateCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

  public final LearningViewModel viewModel;

  public ClearStateCoroutine(LearningViewModel learningViewModel, Continuation continuation) {
    super(2, continuation);
    this.viewModel = learningViewModel;
  }

  @Override
  public final Continuation create(Object obj, Continuation continuation) {
    return new ClearStateCoroutine(this.viewModel, continuation);
  }

  @Override
  public final Object invoke(Object obj, Object obj2) {
    // The casts throw ClassCastException if the first argument is not a CoroutineScope or the
    // second is not a Continuation.
    return ((ClearStateCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
    r3.d_2.o0(obj);
    this.viewModel.loadHomeData();
    return D2.n_2.a;
  }
}
