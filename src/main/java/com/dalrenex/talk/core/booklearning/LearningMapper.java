/*
 * A one-argument callback whose kind picks the target: 0 maps a Sentence to its English text, 1
 * and 3 run for effect and return Unit, and 2 returns MascotExpressions.alwaysConnected for a
 * string.
 */
package com.dalrenex.talk.core.booklearning;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import com.dalrenex.talk.core.Sentence;

public final class LearningMapper implements Function1 {
   public LearningMapper(int kind) {
      this.kind = kind;
   }

   @Override
   public final Object invoke(Object value) {
      // The argument is cast to the type its branch expects, so a mismatched argument throws
      // ClassCastException.
      return switch (this.kind) {
         case 0 -> BookLearningView.englishText((Sentence) value);
         case 1 -> { LearningExpressions.ignoreView((LearningExpressionView) value); yield Unit.INSTANCE; }
         case 2 -> MascotExpressions.alwaysConnected((String) value);
         default -> { MascotExpressions.ignoreStop((String) value); yield Unit.INSTANCE; }
      };
   }

   public final int kind;
}
