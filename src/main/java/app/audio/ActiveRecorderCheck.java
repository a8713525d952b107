package app.audio;

import com.dalrenex.talk.data.TinaStartInvoker;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ActiveRecorderCheck extends SuspendLambda implements Function2<Object, Object, Object> {
   public final VoiceRecorder state;
   public final RecordHolder token;
   public final TinaStartInvoker onReady;

   public ActiveRecorderCheck(VoiceRecorder state, RecordHolder token, TinaStartInvoker onReady, Continuation continuation) {
      super(2, continuation);
      this.state = state;
      this.token = token;
      this.onReady = onReady;
   }

   @Override
   public final Continuation create(Object o, Continuation continuation) {
      return new ActiveRecorderCheck(this.state, this.token, this.onReady, continuation);
   }

   @Override
   public final Object invoke(Object o, Object o1) {
      // Creates a bound copy and runs it immediately; the callback may or may not fire, but the
      // caller always gets unit.
      ActiveRecorderCheck check = (ActiveRecorderCheck) this.create((CoroutineScope) o, (Continuation) o1);
      Unit unit = Unit.INSTANCE;
      check.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object o) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure(o);
      // Compared by identity below; once a newer holder replaces this one, this stale check does
      // nothing.
      Object current = this.state.pendingRecorder.get();
      RecordHolder token = this.token;
      // Only report readiness while this holder is still the pending, active recorder.
      if (current == token && token.running.get()) {
         this.onReady.invoke();
      }

      return Unit.INSTANCE;
   }
}
