package app.audio;

import app.lesson.StudyHostAdapter;

public final class PlayerStartAction extends J2.j_2 implements Q2.e_2 {
   public Object scope;
   public final SpeechEngine owner;
   public final Clip request;

   public PlayerStartAction(SpeechEngine owner, Clip request, H2.d_2 continuation) {
      super(2, continuation);
      this.owner = owner;
      this.request = request;
   }

   @Override
   public final Object invokeSuspend(Object o) {
      I2.a_2 suspended = I2.a_2.COROUTINE_SUSPENDED;
      r3.d_2.o0(o);
      Z2.B_2 coroutineScope = (Z2.B_2) this.scope;
      SpeechEngine engine = this.owner;
      Clip clip = this.request;
      Object outcome;

      // Failures from rememberUrl, including a null clip, are caught here rather than thrown to
      // the caller.
      try {
         StudyHostAdapter listener = engine.listener;
         // With no listener the outcome is null rather than unit, so callers can tell nothing was
         // remembered.
         if (listener != null) {
            listener.rememberUrl(clip.url);
            outcome = D2.n_2.a;
         } else {
            outcome = null;
         }
      } catch (Throwable e) {
         outcome = r3.d_2.Q(e);
      }

      // Always returns a wrapper, even when the attempt failed.
      return new D2.j_2(outcome);
   }

   @Override
   public final H2.d_2 create(Object value, H2.d_2 continuation) {
      PlayerStartAction action = new PlayerStartAction(this.owner, this.request, continuation);
      action.scope = value;
      return action;
   }

   @Override
   public final Object invoke(Object o, Object o1) {
      return ((PlayerStartAction) this.create((Z2.B_2) o, (H2.d_2) o1)).invokeSuspend(D2.n_2.a);
   }
}
