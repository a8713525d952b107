package app.lesson;

import app.book.ui.BookTaskUiKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.ui.Modifier;
import androidx.compose.foundation.layout.ColumnScopeInstance;

/**
 * Content slot whose classId picks what is drawn. Cases 1 and 2 are identical.
 */
public final class ScreenContentLambda implements Function2 {
   public final int classId;
   public final ComposableLambda content;

   public ScreenContentLambda(final ComposableLambda content, final int classId) {
      this.classId = classId;
      this.content = content;
   }

   @Override
   public final Object invoke(final Object composerArg, final Object changed) {
      Composer composer = (Composer)composerArg;
      // Skip recomposition when nothing changed and the composer allows skipping.
      switch (this.classId) {
         case 0:
            // Only the low two bits of changed are tested. 6 gives 2 and may skip, while 7 gives 3
            // and always draws.
            if ((((Number)changed).intValue() & 3) == 2 && composer.getSkipping()) {
               composer.skipToGroupEnd();
            } else {
               // Case 0 alone passes 54 as the flags. The other branches pass 0.
               this.content.invoke(Modifier.Companion, composer, 54);
            }
            return Unit.INSTANCE;
         case 1:
            if ((((Number)changed).intValue() & 3) == 2 && composer.getSkipping()) {
               composer.skipToGroupEnd();
            } else {
               BookTaskUiKt.michaelAvatar(this.content, composer, 0);
            }
            return Unit.INSTANCE;
         case 2:
            if ((((Number)changed).intValue() & 3) == 2 && composer.getSkipping()) {
               composer.skipToGroupEnd();
            } else {
               BookTaskUiKt.michaelAvatar(this.content, composer, 0);
            }
            return Unit.INSTANCE;
         default:
            if ((((Number)changed).intValue() & 3) == 2 && composer.getSkipping()) {
               composer.skipToGroupEnd();
            } else {
               this.content.invoke(ColumnScopeInstance.INSTANCE, composer, 0);
            }
            return Unit.INSTANCE;
      }
   }
}
