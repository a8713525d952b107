package app.audio;

import com.dalrenex.talk.core.LearningFailure;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function0;

public final class ReadAlongContinuation extends ContinuationImpl {
   public SpeechEngine session;
   public Clip segment;
   public Function0 factory;
   public float volume;
   public Object result;
   public int coroutineLabel;
   public final SpeechEngine host;

   public ReadAlongContinuation(SpeechEngine engine, ContinuationImpl continuation) {
      super(continuation);
      host = engine;
   }

   @Override
   public final Object invokeSuspend(Object o) {
      this.result = o;
      // Sets the sign bit of the label before re-entering speak, so the re-entry can tell a resume
      // from a fresh call.
      this.coroutineLabel |= Integer.MIN_VALUE;
      return SpeechEngine.speak(this.host, null, 0.0F, null, this);
   }
}
