/*
 * Draws ObtenoScreenKt.QuizContent again with all the stored quiz values: choices, reveal state,
 * correctness, prompt, hint and the three callbacks. Before the call it adjusts two stored flag
 * words. A default mask is passed along unchanged.
 */
package app.obteno.ui;

import com.dalrenex.talk.core.obteno.PhonQuiz;

import java.util.List;

public final class PracticeContentLambda implements Q2.e_2 {
   public final PhonQuiz quiz;
   public final List choices;
   public final boolean revealed;
   public final boolean correct;
   public final Q2.g_2 content;
   public final String prompt;
   public final String hint;
   public final Q2.c_2 onChoose;
   public final Q2.c_2 onHear;
   public final Q2.a_2 onNext;
   public final boolean compact;
   public final int changed;
   public final int changed1;
   public final int defaultMask;

   public PracticeContentLambda(PhonQuiz quiz, List choices, boolean revealed, boolean correct, Q2.g_2 content, String prompt, String hint, Q2.c_2 onChoose, Q2.c_2 onHear, Q2.a_2 onNext, boolean compact, int changed, int changed1, int defaultMask) {
      this.quiz = quiz;
      this.choices = choices;
      this.revealed = revealed;
      this.correct = correct;
      this.content = content;
      this.prompt = prompt;
      this.hint = hint;
      this.onChoose = onChoose;
      this.onHear = onHear;
      this.onNext = onNext;
      this.compact = compact;
      this.changed = changed;
      this.changed1 = changed1;
      this.defaultMask = defaultMask;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      N.p_2 composer = (N.p_2)composerArg;
      // Only the first flag word gets bit 0 set; changed1 goes through N.d_2.a0 as stored.
      int flags = N.d_2.a0(this.changed | 1);
      // If changed1 also received bit 0, QuizContent would see a different second flag word.
      int flags1 = N.d_2.a0(this.changed1);
      boolean compact = this.compact;
      int defaultMask = this.defaultMask;
      // compact and defaultMask are passed after the composer and after the two flag words.
      ObtenoScreenKt.QuizContent(this.quiz, this.choices, this.revealed, this.correct, this.content, this.prompt, this.hint, this.onChoose, this.onHear, this.onNext, compact, composer, flags, flags1, defaultMask);
      return D2.n_2.a;
   }
}
