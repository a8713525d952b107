package app.lesson;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Opens the map for the captured text. It never suspends and runs to completion in one step.
 */
public final class ShowTextCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

  public final LearningViewModel viewModel;
  public final String text;

  public ShowTextCoroutine(LearningViewModel learningViewModel, String str, Continuation continuation) {
    super(2, continuation);
    this.viewModel = learningViewModel;
    this.text = str;
  }

  @Override
  public final Continuation create(Object obj, Continuation continuation) {
    return new ShowTextCoroutine(this.viewModel, this.text, continuation);
  }

  @Override
  public final Object invoke(Object obj, Object obj2) {
    return ((ShowTextCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
    ResultKt.throwOnFailure(obj);
    // The false argument is fixed here. Callers cannot change it.
    this.viewModel.openMap(this.text, false);
    return Unit.INSTANCE;
  }
}
