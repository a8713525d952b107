/*
 * Records the URL of a clip with the SpeechEngine's listener, if one is set. invokeSuspend returns
 * D2.n_2.a after a successful rememberUrl call, null when the engine has no listener, and whatever
 * r3.d_2.Q returns when getUrl or rememberUrl throws. create makes a fresh copy bound to the same
 * engine and clip and stores the passed scope, which invokeSuspend casts but does not otherwise
 * use.
 */
package app.audio;

import app.lesson.StudyHostAdapter;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class PlayerStartAction extends SuspendLambda implements Function2<Object, Object, Object> {
   public Object scope;
   public final SpeechEngine owner;
   public final Clip request;

   public PlayerStartAction(SpeechEngine owner, Clip request, Continuation continuation) {
      super(2, continuation);
      this.owner = owner;
      this.request = request;
   }

   @Override
   public final Object invokeSuspend(Object o) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      r3.d_2.o0(o);
      CoroutineScope coroutineScope = (CoroutineScope) this.scope;
      SpeechEngine engine = this.owner;
      Clip clip = this.request;
      Object outcome;

      try {
         StudyHostAdapter listener = engine.listener;
         // The listener is read once into a local, so a change to engine.listener during the call
         // does not affect this run.
         if (listener != null) {
            listener.rememberUrl(clip.getUrl());
            outcome = D2.n_2.a;
         } else {
            outcome = null;
         }
      } catch (Throwable e) {
         outcome = r3.d_2.Q(e);
      }

      return outcome;
   }

   @Override
   public final Continuation create(Object value, Continuation continuation) {
      PlayerStartAction action = new PlayerStartAction(this.owner, this.request, continuation);
      action.scope = value;
      return action;
   }

   @Override
   public final Object invoke(Object o, Object o1) {
      return ((PlayerStartAction) this.create((CoroutineScope) o, (Continuation) o1)).invokeSuspend(Unit.INSTANCE);
   }
}
