package app.lesson;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Opens the book map with a fixed false flag. It never suspends.
 */
public final class ShowBookCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

  public final LearningViewModel viewModel;

  public ShowBookCoroutine(LearningViewModel learningViewModel, Continuation continuation) {
    super(2, continuation);
    this.viewModel = learningViewModel;
  }

  @Override
  public final Continuation create(Object obj, Continuation continuation) {
    return new ShowBookCoroutine(this.viewModel, continuation);
  }

  @Override
  public final Object invoke(Object obj, Object obj2) {
    return ((ShowBookCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
    ResultKt.throwOnFailure(obj);
    // "book" is a literal. It must match the key openMap expects.
    this.viewModel.openMap("book", false);
    return Unit.INSTANCE;
  }
}
