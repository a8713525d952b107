/*
 * Opens the system share chooser for a plain-text message, using the activity held by a
 * LearningViewModel. invoke creates a fresh copy and runs invokeSuspend at once, and the body has
 * no suspension points, so it finishes in that single call.
 */
package app.lesson;

import android.content.Intent;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class ShareTextCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final LearningViewModel context;
   public final String text;
   public final String title;

   public ShareTextCoroutine(final LearningViewModel context, final String text, final String title, final Continuation continuation) {
      super(2, continuation);
      this.context = context;
      this.text = text;
      this.title = title;
   }

   @Override
   public final Continuation create(final Object o, final Continuation continuation) {
      return new ShareTextCoroutine(this.context, this.text, this.title, continuation);
   }

   @Override
   public final Object invoke(final Object scope, final Object continuation) {
      ShareTextCoroutine coroutine = (ShareTextCoroutine)create((CoroutineScope)scope, (Continuation)continuation);
      Unit unit = Unit.INSTANCE;
      coroutine.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(final Object o) {
      ResultKt.throwOnFailure(o);
      // The intent always carries the text, and it carries a title only when the title is not
      // null.
      final Intent intent = new Intent("android.intent.action.SEND");
      intent.setType("text/plain");
      intent.putExtra("android.intent.extra.TEXT", this.text);
      final String title = this.title;
      if (title != null) {
         intent.putExtra("android.intent.extra.TITLE", title);
      }
      // 268435456 = FLAG_ACTIVITY_NEW_TASK
      this.context.getActivity().startActivity(Intent.createChooser(intent, (CharSequence)null).addFlags(268435456));
      return Unit.INSTANCE;
   }
}
