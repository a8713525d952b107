/*
 * Resumes WebSocketSession.connect: it stores the incoming result, sets the top bit of
 * coroutineLabel and calls connect again on the owning session with two nulls and itself.
 */
package app.audio;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ReaderContinuation extends ContinuationImpl {
   public Object result;
   public int coroutineLabel;
   public final WebSocketSession owner;

   public ReaderContinuation(WebSocketSession webSocketSession, ContinuationImpl continuation) {
      super(continuation);
      this.owner = webSocketSession;
   }

   @Override
   public final Object invokeSuspend(Object o) {
      this.result = o;
      this.coroutineLabel |= Integer.MIN_VALUE;
      return this.owner.connect(null, null, this);
   }
}
