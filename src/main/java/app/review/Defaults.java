package app.review;

/** Composable lambda singletons; only the last one is kept in a field. */
public abstract class Defaults {
  public static final V.b_2 LAMBDA;

  static {
    ChatReplyLambda back = ChatReplyLambda.CASE_0;
    // The first four V.b_2 wrappers are built and dropped; only the CASE_3 wrapper is reachable
    // through LAMBDA.
    new V.b_2(back, false, 995351812);
    DefaultsLambda defaults = DefaultsLambda.INSTANCE;
    new V.b_2(defaults, false, 546257229);
    ChatReplyLambda message = ChatReplyLambda.CASE_1;
    new V.b_2(message, false, 1404368137);
    ChatReplyLambda empty = ChatReplyLambda.CASE_2;
    new V.b_2(empty, false, -1748284694);
    ChatReplyLambda last = ChatReplyLambda.CASE_3;
    LAMBDA = new V.b_2(last, false, 1648854303);
  }
}
