/*
 * Wraps a V.b_2 content value and, depending on classId, either invokes it with a constant first
 * argument or hands it to BookTaskUiKt.michaelAvatar. classId 1 and 2 behave the same, and any
 * value other than 0, 1 or 2 takes the default branch.
 */
package app.lesson;

import app.book.ui.BookTaskUiKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ScreenContentLambda implements Function2 {
   public final int classId;
   public final V.b_2 content;

   public ScreenContentLambda(final V.b_2 content, final int classId) {
      this.classId = classId;
      this.content = content;
   }

   @Override
   public final Object invoke(final Object composerArg, final Object changed) {
      N.p_2 composer = (N.p_2)composerArg;
      // Skip recomposition when nothing changed and the composer allows skipping.
      switch (this.classId) {
         case 0:
            if ((((Number)changed).intValue() & 3) == 2 && composer.B()) {
               composer.P();
            } else {
               // Passes Z.n_2.a with 54 as the last argument, while the default branch passes
               // t.y_2.a_3 with 0.
               this.content.invoke(Z.n_2.a, composer, 54);
            }
            return Unit.INSTANCE;
         case 1:
            if ((((Number)changed).intValue() & 3) == 2 && composer.B()) {
               composer.P();
            } else {
               // The whole content value goes to michaelAvatar instead of being invoked here.
               BookTaskUiKt.michaelAvatar(this.content, composer, 0);
            }
            return Unit.INSTANCE;
         case 2:
            if ((((Number)changed).intValue() & 3) == 2 && composer.B()) {
               composer.P();
            } else {
               BookTaskUiKt.michaelAvatar(this.content, composer, 0);
            }
            return Unit.INSTANCE;
         default:
            if ((((Number)changed).intValue() & 3) == 2 && composer.B()) {
               composer.P();
            } else {
               this.content.invoke(t.y_2.a_3, composer, 0);
            }
            return Unit.INSTANCE;
      }
   }
}
