package app.review;

import androidx.compose.runtime.MutableState;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/** Sets the flag to false when no task is active. */
public final class VisibilityAction extends SuspendLambda implements Function2<Object, Object, Object> {
  public final PracticeSession owner;

  public final MutableState flag;

  public VisibilityAction(
      PracticeSession owner, MutableState flag, Continuation completion) {
    super(2, completion);
    this.owner = owner;
    this.flag = flag;
  }

  @Override
  public final Continuation create(Object receiver, Continuation completion) {
    return new VisibilityAction(this.owner, this.flag, completion);
  }

  @Override
  public final Object invoke(Object scope, Object completion) {
    VisibilityAction action = (VisibilityAction) create((CoroutineScope) scope, (Continuation) completion);
    Unit unit = Unit.INSTANCE;
    // The copy's result is discarded; invoke always returns Unit because invokeSuspend never
    // suspends.
    action.invokeSuspend(unit);
    return unit;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
    ResultKt.throwOnFailure(result);
    // Only ever clears the flag; while a task is active it is left as is and never set to true.
    if (!owner.getTaskActive()) flag.setValue(Boolean.FALSE);
    return Unit.INSTANCE;
  }
}
