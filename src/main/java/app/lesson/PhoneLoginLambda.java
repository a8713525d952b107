/*
 * Draws a phone login input, either on its own or wrapped in a section. The constructor with state
 * first sets classId 0, which builds the field. The one with onLabel first sets classId 1, which
 * draws BookComposablesKt.phoneLoginSection and passes it, through V.g_2.b, a new classId 0
 * instance made from the same five values. Both branches skip their body and call only
 * composer.P() when the low two bits of changed equal 2 and composer.B() returns true.
 */
package app.lesson;

import app.ui.home.BookComposablesKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class PhoneLoginLambda implements Function2 {
   public final int classId;
   public final OriginalLoginState state;
   public final Function1 onLabel;
   public final Function1 onSubmit;
   public final e0.o_2 onFirst;
   public final e0.o_2 onSecond;

   /**
    * Takes the same parameters as the second constructor with the first two swapped, and that
    * order alone picks classId.
    */
   public PhoneLoginLambda(final OriginalLoginState state, final Function1 onLabel, final Function1 onSubmit, final e0.o_2 onFirst, final e0.o_2 onSecond) {
      this.classId = 0;
      this.state = state;
      this.onLabel = onLabel;
      this.onSubmit = onSubmit;
      this.onFirst = onFirst;
      this.onSecond = onSecond;
   }

   public PhoneLoginLambda(final Function1 onLabel, final OriginalLoginState state, final Function1 onSubmit, final e0.o_2 onFirst, final e0.o_2 onSecond) {
      this.classId = 1;
      this.onLabel = onLabel;
      this.state = state;
      this.onSubmit = onSubmit;
      this.onFirst = onFirst;
      this.onSecond = onSecond;
   }

   @Override
   public final Object invoke(final Object composerArg, final Object changed) {
      N.p_2 composer;
      String hint;
      OriginalLoginState state;
      switch (this.classId) {
         case 0:
            composer = (N.p_2)composerArg;
            if ((((Number)changed).intValue() & 3) == 2 && composer.B()) {
               composer.P();
            } else {
               state = this.state;
               // The hint is whatever onLabel returns for this constant string, cast to String.
               hint = (String)this.onLabel.invoke("\u8bf7\u8f93\u5165\u624b\u673a\u53f7");
               composer.V(-1035951869);
               final Function1 onSubmit = this.onSubmit;
               // The cached value from composer.K() is reused unless composer.f(onSubmit) is true
               // or the cache equals N.l_2.a. In that case a new SemanticsLabelAction wrapping
               // onSubmit is built and stored with f0.
               boolean changed1 = composer.f(onSubmit);
               Object obj = composer.K();
               N.U_2 empty = N.l_2.a;
               if (changed1 || obj == empty) {
                  obj = new SemanticsLabelAction(3, onSubmit);
                  composer.f0(obj);
               }
               final Function1 onPhone = (Function1)obj;
               composer.p(false);
               composer.V(-1035948706);
               // Rebuilt only when composer.f(state) is true or the cache equals N.l_2.a. onFirst
               // and onSecond are not part of that test.
               final boolean changed2 = composer.f(state);
               Object rememberedValue2 = composer.K();
               if (changed2 || rememberedValue2 == empty) {
                  rememberedValue2 = new ActionDispatcher2(state, this.onFirst, this.onSecond, 9);
                  composer.f0(rememberedValue2);
               }
               final Function0 onDone = (Function0)rememberedValue2;
               composer.p(false);
               BookComposablesKt.phoneLoginField(state.phone, onPhone, hint, "login-phone", 4, null, false, onDone, 6, null, null, composer, 100690944, 0, 1632);
            }

            return Unit.INSTANCE;
         default:
            composer = (N.p_2)composerArg;
            if ((((Number)changed).intValue() & 3) == 2 && composer.B()) {
               composer.P();
            } else {
               hint = (String)this.onLabel.invoke("\u624b\u673a\u53f7");
               state = this.state;
               final e0.o_2 first = this.onFirst;
               final e0.o_2 second = this.onSecond;
               // A new inner instance is created on each pass through this branch, using the
               // constructor that yields classId 0.
               BookComposablesKt.phoneLoginSection(hint, V.g_2.b(402045341, new PhoneLoginLambda(state, this.onLabel, this.onSubmit, first, second), composer), composer, 48);
            }

            return Unit.INSTANCE;
      }
   }
}
