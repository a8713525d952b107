/*
 * Fills the header of a lesson report. The default variant builds the title, a subtitle and a
 * next-lesson line and passes them to WordCardsKt.ScreenHeader. It also passes a slot that is this
 * class again with variant 0. That variant draws ReportExpressionHost.ReportExpressionContent for
 * the same report.
 */
package app.obteno.ui;

import app.book.ui.ReportExpressionHost;

import app.words.TranslationKt;

import app.words.ui.WordCardsKt;

import com.dalrenex.talk.core.obteno.PhonLesson;

public final class HeaderContentLambda implements Q2.e_2 {
   public final int variant;
   public final PhonReport report;

   public HeaderContentLambda(PhonReport report, int variant) {
      this.variant = variant;
      this.report = report;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      switch(this.variant) {
      case 0: {
         N.p_2 composer = (N.p_2)composerArg;
         // When the low two bits of changedArg equal 2 and composer.B() is true, only composer.P()
         // runs and nothing is drawn.
         if ((((Number)changedArg).intValue() & 3) == 2 && composer.B()) {
            composer.P();
         } else {
            ReportExpressionHost.ReportExpressionContent(this.report, composer, 0);
         }

         return D2.n_2.a;
      }
      default: {
         N.p_2 composer = (N.p_2)composerArg;
         if ((((Number)changedArg).intValue() & 3) == 2 && composer.B()) {
            composer.P();
         } else {
            PhonReport report = this.report;
            String title = TranslationKt.translate(report.title, composer);
            // The subtitle joins three parts with " · ": the translated label, the unit title
            // untranslated, then the translated duration.
            StringBuilder subtitle = new StringBuilder();
            subtitle.append(TranslationKt.translate("自然拼读", composer));
            subtitle.append(" · ");
            subtitle.append(report.unit.getTitle());
            subtitle.append(" · ");
            // The minutes go into the string before lookup, so 5 minutes is looked up as "约 5 分钟".
            subtitle.append(TranslationKt.translate("约 " + report.minutes + " 分钟", composer));
            String subtitleText = subtitle.toString();
            // stars may be null and is passed to ScreenHeader as is.
            Integer stars = report.stars;
            PhonLesson next = report.next;
            String nextLine;
            if (next == null) {
               nextLine = null;
            } else {
               StringBuilder nextText = new StringBuilder();
               nextText.append("下一课：第 ");
               nextText.append(next.getNumber());
               nextText.append(" 课「");
               nextText.append(next.getName());
               nextText.append("」· ");
               nextText.append(next.getNote());
               // The number, name and note are joined first and the whole line is translated as
               // one string.
               nextLine = TranslationKt.translate(nextText.toString(), composer);
            }

            // Without a next lesson ScreenHeader gets an empty string, never null.
            if (nextLine == null) {
               nextLine = "";
            }

            // The slot is built with V.g_2.b, key -232922491 and a variant-0 instance of this
            // class for the same report.
            WordCardsKt.ScreenHeader(title, subtitleText, stars, null, nextLine, V.g_2.b(-232922491, new HeaderContentLambda(report, 0), composer), composer, 196608, 8);
         }

         return D2.n_2.a;
      }
      }
   }
}
