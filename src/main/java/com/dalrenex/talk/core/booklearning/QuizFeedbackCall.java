/*
 * Holds a text and a kind; invoking it passes the text to BookQuizFeedback.pickFirst when the kind
 * is 0 and to pickSecond for any other kind.
 */
package com.dalrenex.talk.core.booklearning;

import kotlin.jvm.functions.Function0;

public final class QuizFeedbackCall implements Function0 {
   public QuizFeedbackCall(String text, int kind) {
      this.kind = kind;
      this.text = text;
   }

   @Override
   public final Object invoke() {
      return switch (this.kind) {
         case 0 -> BookQuizFeedback.pickFirst(this.text);
         default -> BookQuizFeedback.pickSecond(this.text);
      };
   }

   public final int kind;

   public final String text;
}
