package app.review;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

/** Composable lambda singletons; only the last one is kept in a field. */
public abstract class Defaults {
  public static final ComposableLambda LAMBDA;

  static {
    ChatReplyLambda back = ChatReplyLambda.CASE_0;
    // The first four V.b_2 wrappers are built and dropped; only the CASE_3 wrapper is reachable
    // through LAMBDA.
    ComposableLambdaKt.composableLambdaInstance(995351812, false, back);
    DefaultsLambda defaults = DefaultsLambda.INSTANCE;
    ComposableLambdaKt.composableLambdaInstance(546257229, false, defaults);
    ChatReplyLambda message = ChatReplyLambda.CASE_1;
    ComposableLambdaKt.composableLambdaInstance(1404368137, false, message);
    ChatReplyLambda empty = ChatReplyLambda.CASE_2;
    ComposableLambdaKt.composableLambdaInstance(-1748284694, false, empty);
    ChatReplyLambda last = ChatReplyLambda.CASE_3;
    LAMBDA = ComposableLambdaKt.composableLambdaInstance(1648854303, false, last);
  }
}
