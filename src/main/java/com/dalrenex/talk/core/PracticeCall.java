package com.dalrenex.talk.core;

import T2.e_2;

public final class PracticeCall implements Q2.a_2 {
   public PracticeCall(e_2 value, int kind) {
      this.value = value;
      this.kind = kind;
   }

   @Override
   public final Object invoke() {
      // Kind 0 calls nextRandom; every other value, not only 1, calls nextPageRandom.
      return switch (this.kind) {
         case 0 -> BookPractice.nextRandom(this.value);
         default -> BookPractice.nextPageRandom(this.value);
      };
   }

   public final int kind;

   public final e_2 value;
}
