/*
 * Keeps session, read, action, iterator and index fields, plus the last result and a label, for
 * ObtenoSession.playReadWords. On resumption it stores the result and sets the top bit of label.
 * It then calls playReadWords with nulls and itself last.
 */
package app.obteno.ui;

import com.dalrenex.talk.core.obteno.PhonRead;

import java.util.Iterator;

public final class IterationContinuation extends J2.c_2 {
   public ObtenoSession session;
   public PhonRead read;
   public Q2.a_2 action;
   public Iterator iterator;
   public int index;
   public Object result;
   public int label;
   public final ObtenoSession owner;

   public IterationContinuation(ObtenoSession owner, J2.c_2 completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return ObtenoSession.playReadWords(this.owner, null, null, this);
   }
}
