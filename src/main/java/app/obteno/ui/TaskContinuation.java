package app.obteno.ui;

import com.dalrenex.talk.core.obteno.PhonTask;

/**
 * Keeps session, task and sessionId fields, the last result and a label, for runTask. On
 * resumption it stores the result and sets label's top bit. It then calls the owner's runTask with
 * itself as the only argument.
 */
public final class TaskContinuation extends J2.c_2 {
   public ObtenoSession session;
   public PhonTask task;
   public long sessionId;
   public Object result;
   public int label;
   public final ObtenoSession owner;

   public TaskContinuation(ObtenoSession owner, J2.c_2 completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.owner.runTask(this);
   }
}
