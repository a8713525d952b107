/*
 * Holds the arguments for one of two book composables and calls that composable again on invoke
 * with the received composer. Each constructor sets classId, which later picks the call: the
 * ShelfBook constructor sets 0 and leads to BookComposablesKt.bookCardActions, and the BookState
 * constructor sets 1 and leads to BookQuizComponents.FixPanel. The fields are shared and loosely
 * typed, so the casts in invoke hold only because classId and the stored values come from the same
 * constructor.
 */
package app.lesson;

import app.book.ui.BookQuizComponents;
import app.ui.home.BookComposablesKt;

import com.dalrenex.talk.core.BookState;
import com.dalrenex.talk.core.ShelfBook;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class BookStateLambda implements Function2 {
   /**
    * Set only by the constructors, so it always matches the kind of values held in the other
    * fields.
    */
   public final int classId;
   /**
    * A BookState when classId is 1 and a ShelfBook when it is 0.
    */
   public final Object book;
   public final Function1 onChange;
   public final Function onOpen;
   public final Object onBack;
   /**
    * Holds a String for classId 1 and a Function0 for classId 0; onRetry follows the same split.
    */
   public final Object onSettings;
   public final Object onRetry;
   public final boolean enabled;
   public final int flags;

   public BookStateLambda(final BookState book, final Function1 onChange, final Function1 onOpen, final Z.q_2 onBack, final String onSettings, final String onRetry, final boolean enabled, final int flags) {
      this.classId = 1;
      this.book = book;
      this.onChange = onChange;
      this.onOpen = onOpen;
      this.onBack = onBack;
      this.onSettings = onSettings;
      this.onRetry = onRetry;
      this.enabled = enabled;
      this.flags = flags;
   }

   public BookStateLambda(final ShelfBook book, final Function0 onOpen, final Function0 onBack, final Function0 onSettings, final Function0 onRetry, final Function1 onChange, final boolean enabled, final int flags) {
      this.classId = 0;
      this.book = book;
      this.onOpen = onOpen;
      this.onBack = onBack;
      this.onSettings = onSettings;
      this.onRetry = onRetry;
      this.onChange = onChange;
      this.enabled = enabled;
      this.flags = flags;
   }

   @Override
   public final Object invoke(final Object composerArg, final Object changed) {
      int flag;
      N.p_2 composer;
      switch (this.classId) {
         case 0:
            composer = (N.p_2)composerArg;
            ((Number)changed).intValue();
            // Bit 1 is forced on before the flags go to N.d_2.a0: flags 6 become 7, and flags 7
            // stay 7.
            flag = N.d_2.a0(this.flags | 1);
            BookComposablesKt.bookCardActions((ShelfBook)this.book, (Function0)this.onOpen, (Function0)this.onBack, (Function0)this.onSettings, (Function0)this.onRetry, this.onChange, this.enabled, composer, flag);
            return Unit.INSTANCE;
         default:
            composer = (N.p_2)composerArg;
            ((Number)changed).intValue();
            flag = N.d_2.a0(this.flags | 1);
            // Any classId other than 0 lands here, and the only other value a constructor produces
            // is 1.
            BookQuizComponents.FixPanel((BookState)this.book, this.onChange, (Function1)this.onOpen, (Z.q_2)this.onBack, (String)this.onSettings, (String)this.onRetry, this.enabled, composer, flag);
            return Unit.INSTANCE;
      }
   }
}
