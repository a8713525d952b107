/*
 * Calls BookPractice with the stored Random: kind 0 uses nextRandom, any other kind uses
 * nextPageRandom.
 */
package com.dalrenex.talk.core;

import kotlin.jvm.functions.Function0;
import kotlin.random.Random;

public final class PracticeCall implements Function0<Object> {
   public PracticeCall(Random value, int kind) {
      this.value = value;
      this.kind = kind;
   }

   @Override
   public final Object invoke() {
      return switch (this.kind) {
         case 0 -> BookPractice.nextRandom(this.value);
         // Any kind except 0, including negative ones, lands here.
         default -> BookPractice.nextPageRandom(this.value);
      };
   }

   public final int kind;

   public final Random value;
}
