package app.audio;

import app.listen.LazyViewModel;
import com.dalrenex.talk.core.LearningFailure;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PrepareContinuation extends ContinuationImpl {
   public ListenState state;
   public Object result;
   public int coroutineLabel;
   public final LazyViewModel owner;

   public PrepareContinuation(LazyViewModel lazyViewModel, ContinuationImpl continuation) {
      super(continuation);
      this.owner = lazyViewModel;
   }

   @Override
   public final Object invokeSuspend(Object o) {
      this.result = o;
      // Marks the label's sign bit, then re-enters LazyViewModel.prepare, which continues from the
      // state saved in this object.
      this.coroutineLabel |= Integer.MIN_VALUE;
      return LazyViewModel.prepare(owner, null, null, this);
   }
}
