/*
 * Stores a title, three callbacks and flags, and on invoke forwards them with the received
 * composer to one of two ThemePicker functions.
 */
package app.lesson;

import app.ui.UiHelpers;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Restartable slot for a theme picker. classId 0 draws ThemePresetsKt.ThemePicker, and any other
 * value draws UiHelpers.ThemePicker with the same arguments.
 */
public final class TextInputLambda implements Function2 {
   /**
    * Supplied as the last constructor argument and never checked.
    */
   public final int classId;
   public final String title;
   public final Function1 onTitle;
   public final Function1 onSubtitle;
   public final Function0 onAction;
   /**
    * Kept as given; bit 1 is added only when invoke passes the flags on.
    */
   public final int flags;

   public TextInputLambda(final String title, final Function1 onTitle, final Function1 onSubtitle, final Function0 onAction, final int flags, final int classId) {
      this.classId = classId;
      this.title = title;
      this.onTitle = onTitle;
      this.onSubtitle = onSubtitle;
      this.onAction = onAction;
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
            // For flags 2 the value handed to N.d_2.a0 is 3, and odd flags pass unchanged.
            flag = N.d_2.a0(this.flags | 1);
            ThemePresetsKt.ThemePicker(this.title, this.onTitle, this.onSubtitle, this.onAction, composer, flag);
            return Unit.INSTANCE;
         default:
            composer = (N.p_2)composerArg;
            ((Number)changed).intValue();
            flag = N.d_2.a0(this.flags | 1);
            // Arguments go in the same order as in the other branch, so both pickers take a
            // String, two Function1 values and a Function0 ahead of the composer.
            UiHelpers.ThemePicker(this.title, this.onTitle, this.onSubtitle, this.onAction, composer, flag);
            return Unit.INSTANCE;
      }
   }
}
