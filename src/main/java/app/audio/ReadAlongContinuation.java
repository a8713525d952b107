/*
 * Keeps the session, clip, factory and volume fields plus resume state for SpeechEngine.speak. On
 * resumption it stores the result, sets the top bit of coroutineLabel and re-enters speak with
 * itself, passing null or zero for the other arguments.
 */
package app.audio;

import com.dalrenex.talk.core.LearningFailure;

public final class ReadAlongContinuation extends J2.c_2 {
   public SpeechEngine session;
   public Clip segment;
   public Q2.a_2 factory;
   public float volume;
   public Object result;
   public int coroutineLabel;
   public final SpeechEngine host;

   public ReadAlongContinuation(SpeechEngine engine, J2.c_2 continuation) {
      super(continuation);
      host = engine;
   }

   @Override
   public final Object invokeSuspend(Object o) throws LearningFailure {
      this.result = o;
      this.coroutineLabel |= Integer.MIN_VALUE;
      return SpeechEngine.speak(this.host, null, 0.0F, null, this);
   }
}
