/*
 * Carries the resume value and label for LazyViewModel.prepare: on resumption it stores the
 * result, sets the top bit of coroutineLabel and calls prepare again with itself, passing null for
 * the other two arguments.
 */
package app.audio;

import app.listen.LazyViewModel;
import com.dalrenex.talk.core.LearningFailure;

public final class PrepareContinuation extends J2.c_2 {
   public ListenState state;
   public Object result;
   public int coroutineLabel;
   public final LazyViewModel owner;

   public PrepareContinuation(LazyViewModel lazyViewModel, J2.c_2 continuation) {
      super(continuation);
      this.owner = lazyViewModel;
   }

   @Override
   public final Object invokeSuspend(Object o) throws LearningFailure {
      this.result = o;
      this.coroutineLabel |= Integer.MIN_VALUE;
      return LazyViewModel.prepare(owner, null, null, this);
   }
}
