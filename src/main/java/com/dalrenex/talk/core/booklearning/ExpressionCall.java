package com.dalrenex.talk.core.booklearning;

public final class ExpressionCall implements Q2.a_2 {
   public ExpressionCall(int kind) {
      this.kind = kind;
   }

   @Override
   public final Object invoke() {
      // Kinds 0 and 1 are explicit; any other value, including negatives, uses alwaysAvailable.
      return switch (this.kind) {
         case 0 -> MascotExpressions.Run.noCancel();
         case 1 -> BookComboFireworks.nextRandom();
         default -> MascotExpressions.alwaysAvailable();
      };
   }

   public final int kind;
}
