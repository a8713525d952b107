package app.lesson;

import app.ui.home.BookComposablesKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.focus.FocusRequester;

/**
 * The two constructors differ only in the order of state and onLabel. That order alone sets
 * classId 0, the field, or 1, the section.
 */
public final class PhoneLoginLambda implements Function2 {
   public final int classId;
   public final OriginalLoginState state;
   public final Function1 onLabel;
   public final Function1 onSubmit;
   public final FocusRequester onFirst;
   public final FocusRequester onSecond;

   public PhoneLoginLambda(final OriginalLoginState state, final Function1 onLabel, final Function1 onSubmit, final FocusRequester onFirst, final FocusRequester onSecond) {
      this.classId = 0;
      this.state = state;
      this.onLabel = onLabel;
      this.onSubmit = onSubmit;
      this.onFirst = onFirst;
      this.onSecond = onSecond;
   }

   public PhoneLoginLambda(final Function1 onLabel, final OriginalLoginState state, final Function1 onSubmit, final FocusRequester onFirst, final FocusRequester onSecond) {
      this.classId = 1;
      this.onLabel = onLabel;
      this.state = state;
      this.onSubmit = onSubmit;
      this.onFirst = onFirst;
      this.onSecond = onSecond;
   }

   @Override
   public final Object invoke(final Object composerArg, final Object changed) {
      Composer composer;
      String hint;
      OriginalLoginState state;
      switch (this.classId) {
         case 0:
            composer = (Composer)composerArg;
            if ((((Number)changed).intValue() & 3) == 2 && composer.getSkipping()) {
               composer.skipToGroupEnd();
            } else {
               state = this.state;
               // The hint is a fixed string passed through onLabel, so the text shown depends on
               // that function.
               hint = (String)this.onLabel.invoke("\u8bf7\u8f93\u5165\u624b\u673a\u53f7");
               composer.startReplaceGroup(-1035951869);
               final Function1 onSubmit = this.onSubmit;
               boolean changed1 = composer.changed(onSubmit);
               Object obj = composer.rememberedValue();
               Object empty = Composer.Companion.getEmpty();
               // A new SemanticsLabelAction is built and stored via f0 only when changed1 is true
               // or K returned Composer.Companion.getEmpty(). Otherwise the stored one is reused.
               if (changed1 || obj == empty) {
                  obj = new SemanticsLabelAction(3, onSubmit);
                  composer.updateRememberedValue(obj);
               }
               final Function1 onPhone = (Function1)obj;
               composer.endReplaceGroup();
               composer.startReplaceGroup(-1035948706);
               final boolean changed2 = composer.changed(state);
               Object rememberedValue2 = composer.rememberedValue();
               // This check looks only at state. A change to onFirst or onSecond alone keeps the
               // earlier ActionDispatcher2.
               if (changed2 || rememberedValue2 == empty) {
                  rememberedValue2 = new ActionDispatcher2(state, this.onFirst, this.onSecond, 9);
                  composer.updateRememberedValue(rememberedValue2);
               }
               final Function0 onDone = (Function0)rememberedValue2;
               composer.endReplaceGroup();
               BookComposablesKt.phoneLoginField(state.getPhone(), onPhone, hint, "login-phone", 4, null, false, onDone, 6, null, null, composer, 100690944, 0, 1632);
            }

            return Unit.INSTANCE;
         default:
            composer = (Composer)composerArg;
            if ((((Number)changed).intValue() & 3) == 2 && composer.getSkipping()) {
               composer.skipToGroupEnd();
            } else {
               hint = (String)this.onLabel.invoke("\u624b\u673a\u53f7");
               state = this.state;
               final FocusRequester first = this.onFirst;
               final FocusRequester second = this.onSecond;
               // The inner lambda uses the state-first constructor, so it runs classId 0 and draws
               // the field inside the section.
               BookComposablesKt.phoneLoginSection(hint, ComposableLambdaKt.rememberComposableLambda(402045341, true, new PhoneLoginLambda(state, this.onLabel, this.onSubmit, first, second), composer, 54), composer, 48);
            }

            return Unit.INSTANCE;
      }
   }
}
