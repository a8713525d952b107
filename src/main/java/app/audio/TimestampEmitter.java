package app.audio;

import com.dalrenex.talk.data.TinaStartLongInvoker;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class TimestampEmitter extends SuspendLambda implements Function2<Object, Object, Object> {
   public final VoiceRecorder state;
   public final RecordHolder token;
   public final TinaStartLongInvoker onTimestamp;
   public final long timestamp;

   public TimestampEmitter(VoiceRecorder state, RecordHolder token, TinaStartLongInvoker onTimestamp, long timestamp, Continuation continuation) {
      super(2, continuation);
      this.state = state;
      this.token = token;
      this.onTimestamp = onTimestamp;
      this.timestamp = timestamp;
   }

   @Override
   public final Object invokeSuspend(Object o) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure(o);
      // Unlike the readiness check, only identity is tested, so a timestamp still reaches the
      // callback after the holder's active flag clears.
      if (this.state.pendingRecorder.get() == this.token) {
         Long boxed = new Long(this.timestamp);
         this.onTimestamp.invoke(boxed);
      }

      return Unit.INSTANCE;
   }

   @Override
   public final Continuation create(Object o, Continuation continuation) {
      return new TimestampEmitter(this.state, this.token, this.onTimestamp, this.timestamp, continuation);
   }

   @Override
   public final Object invoke(Object o, Object o1) {
      // Runs a fresh bound copy at once and returns unit whatever the callback does.
      TimestampEmitter emitter = (TimestampEmitter) this.create((CoroutineScope) o, (Continuation) o1);
      Unit unit = Unit.INSTANCE;
      emitter.invokeSuspend(unit);
      return unit;
   }
}
