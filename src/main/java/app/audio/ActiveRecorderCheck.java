/*
 * Runs a one-shot check for a voice recorder: it compares the recorder state's pendingRecorder
 * with the captured RecordHolder by identity, and calls onReady only on a match whose active flag
 * is set. create copies the three captured references onto a new instance with the given
 * continuation, and invoke builds that copy and runs invokeSuspend on it.
 */
package app.audio;

import com.dalrenex.talk.data.StartInvoker;

public final class ActiveRecorderCheck extends J2.j_2 implements Q2.e_2 {
   public final VoiceRecorder state;
   public final RecordHolder token;
   public final StartInvoker onReady;

   public ActiveRecorderCheck(VoiceRecorder state, RecordHolder token, StartInvoker onReady, H2.d_2 continuation) {
      super(2, continuation);
      this.state = state;
      this.token = token;
      this.onReady = onReady;
   }

   @Override
   public final H2.d_2 create(Object o, H2.d_2 continuation) {
      return new ActiveRecorderCheck(this.state, this.token, this.onReady, continuation);
   }

   @Override
   public final Object invoke(Object o, Object o1) {
      ActiveRecorderCheck check = (ActiveRecorderCheck) this.create((Z2.B_2) o, (H2.d_2) o1);
      D2.n_2 unit = D2.n_2.a;
      check.invokeSuspend(unit);
      // invoke hands back D2.n_2.a whatever invokeSuspend returns.
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object o) {
      I2.a_2 suspended = I2.a_2.COROUTINE_SUSPENDED;
      r3.d_2.o0(o);
      Object current = this.state.pendingRecorder.get();
      RecordHolder token = this.token;
      // Only report readiness while this holder is still the pending, active recorder.
      if (current == token && token.active.get()) {
         this.onReady.invoke();
      }

      return D2.n_2.a;
   }
}
