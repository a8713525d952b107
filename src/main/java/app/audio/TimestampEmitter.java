/*
 * Delivers one timestamp to a callback, but only while the captured RecordHolder is still the
 * recorder state's pendingRecorder; unlike the readiness check, the holder's flags are not
 * consulted. create copies the captured references and the timestamp onto a new instance with the
 * given continuation, and invoke runs that copy.
 */
package app.audio;

import com.dalrenex.talk.data.StartLongInvoker;

public final class TimestampEmitter extends J2.j_2 implements Q2.e_2 {
   public final VoiceRecorder state;
   public final RecordHolder token;
   public final StartLongInvoker onTimestamp;
   public final long timestamp;

   public TimestampEmitter(VoiceRecorder state, RecordHolder token, StartLongInvoker onTimestamp, long timestamp, H2.d_2 continuation) {
      super(2, continuation);
      this.state = state;
      this.token = token;
      this.onTimestamp = onTimestamp;
      this.timestamp = timestamp;
   }

   @Override
   public final Object invokeSuspend(Object o) {
      I2.a_2 suspended = I2.a_2.COROUTINE_SUSPENDED;
      r3.d_2.o0(o);
      if (this.state.pendingRecorder.get() == this.token) {
         Long boxed = new Long(this.timestamp);
         this.onTimestamp.invoke(boxed);
      }

      return D2.n_2.a;
   }

   @Override
   public final H2.d_2 create(Object o, H2.d_2 continuation) {
      return new TimestampEmitter(this.state, this.token, this.onTimestamp, this.timestamp, continuation);
   }

   @Override
   public final Object invoke(Object o, Object o1) {
      TimestampEmitter emitter = (TimestampEmitter) this.create((Z2.B_2) o, (H2.d_2) o1);
      D2.n_2 unit = D2.n_2.a;
      // invoke returns D2.n_2.a no matter what invokeSuspend gives back.
      emitter.invokeSuspend(unit);
      return unit;
   }
}
