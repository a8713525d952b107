package app.obteno.ui;

import java.util.List;

/**
 * Keeps session, report, items and sessionId fields, the last result and a label, for
 * saveProgress. On resumption it stores the result and sets label's top bit. It then calls the
 * owner's saveProgress with itself as the only argument.
 */
public final class LoadContinuation extends J2.c_2 {
   public ObtenoSession session;
   public PhonReport report;
   public List items;
   public long sessionId;
   public Object result;
   public int label;
   public final ObtenoSession owner;

   public LoadContinuation(ObtenoSession owner, J2.c_2 completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.owner.saveProgress(this);
   }
}
