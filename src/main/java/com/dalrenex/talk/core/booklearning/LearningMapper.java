package com.dalrenex.talk.core.booklearning;

import Q2.c_2;

import com.dalrenex.talk.core.Sentence;

public final class LearningMapper implements c_2 {
   public LearningMapper(int kind) {
      this.kind = kind;
   }

   @Override
   public final Object invoke(Object value) {
      // Each kind casts its input to a different type, so a mismatched value throws
      // ClassCastException; kinds above 2 use ignoreStop.
      return switch (this.kind) {
         case 0 -> BookLearningView.englishText((Sentence) value);
         case 1 -> LearningExpressions.ignoreView((LearningExpressionView) value);
         case 2 -> MascotExpressions.alwaysConnected((String) value);
         default -> MascotExpressions.ignoreStop((String) value);
      };
   }

   public final int kind;
}
