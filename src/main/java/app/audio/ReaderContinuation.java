package app.audio;

public final class ReaderContinuation extends J2.c_2 {
   public Object result;
   public int coroutineLabel;
   public final WebSocketSession owner;

   public ReaderContinuation(WebSocketSession webSocketSession, J2.c_2 continuation) {
      super(continuation);
      this.owner = webSocketSession;
   }

   @Override
   public final Object invokeSuspend(Object o) {
      this.result = o;
      // Flags the label's sign bit before re-entering connect, so the call is handled as a resume.
      this.coroutineLabel |= Integer.MIN_VALUE;
      return this.owner.connect(null, null, this);
   }
}
