/*
 * A no-argument callback whose kind picks the action: 0 runs MascotExpressions.Run.noCancel and
 * returns Unit, 1 returns BookComboFireworks.nextRandom(), and any other kind returns
 * MascotExpressions.alwaysAvailable().
 */
package com.dalrenex.talk.core.booklearning;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ExpressionCall implements Function0 {
   public ExpressionCall(int kind) {
      this.kind = kind;
   }

   @Override
   public final Object invoke() {
      return switch (this.kind) {
         case 0 -> { MascotExpressions.Run.noCancel(); yield Unit.INSTANCE; }
         case 1 -> BookComboFireworks.nextRandom();
         default -> MascotExpressions.alwaysAvailable();
      };
   }

   public final int kind;
}
