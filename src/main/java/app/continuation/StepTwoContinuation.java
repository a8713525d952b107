/*
 * Holds the state of a suspended StepRunner.stepTwo call. On resumption it stores the result, sets
 * the top bit of label and re-enters stepTwo with itself as the continuation.
 */
package app.continuation;

import app.coroutines.Continuation;

public final class StepTwoContinuation extends Continuation {
   public int label;
   public Object result;
   public final StepRunner helper;
   public Object first;
   public Object second;

   public StepTwoContinuation(final StepRunner helper, final Continuation completion) {
      super(completion);
      this.helper = helper;
   }

   @Override
   public final Object invokeSuspend(final Object result) {
      this.result = result;
      // Sets the top bit of label while keeping its lower bits for stepTwo to read.
      this.label |= Integer.MIN_VALUE;
      return this.helper.stepTwo(null, null, this);
   }
}
