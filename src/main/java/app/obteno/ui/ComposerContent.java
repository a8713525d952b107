/*
 * Builds the task area of the study screen by handing the eleven values captured at construction
 * to ObtenoScreenKt.TaskContent. It adds one modifier derived from the viewport. The modifier
 * limits the area's height to a share of the viewport and tags it "obteno-composer".
 */
package app.obteno.ui;

import com.dalrenex.talk.core.obteno.PhonQuiz;
import com.dalrenex.talk.core.obteno.PhonRead;

import app.h5ui.StudyViewport;

import app.composables.LearningSurface;

public final class ComposerContent implements Q2.e_2 {
   public final StudyViewport viewport;
   public final PhonQuiz quiz;
   public final ObtenoSession session;
   public final ModelState state;
   public final PhonRead read;
   public final boolean enabled;
   public final Q2.g_2 content;
   public final LearningSurface surface;
   public final Q2.a_2 onAction;
   public final String text;
   public final Q2.a_2 onDone;

   public ComposerContent(StudyViewport viewport, PhonQuiz quiz, ObtenoSession session, ModelState state, PhonRead read, boolean enabled, Q2.g_2 content, LearningSurface surface, Q2.a_2 onAction, String text, Q2.a_2 onDone) {
      this.viewport = viewport;
      this.quiz = quiz;
      this.session = session;
      this.state = state;
      this.read = read;
      this.enabled = enabled;
      this.content = content;
      this.surface = surface;
      this.onAction = onAction;
      this.text = text;
      this.onDone = onDone;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      N.p_2 composer = (N.p_2)composerArg;
      // When the low two bits of changedArg equal 2 and composer.B() is true, only composer.P()
      // runs and TaskContent is not called on this pass.
      if ((((Number)changedArg).intValue() & 3) == 2 && composer.B()) {
         composer.P();
      } else {
         // The modifier chain starts from Z.n_2.a with factor 1.0, and the height limit and tag
         // are layered on top.
         Z.q_2 fullWidth = androidx.compose.foundation.layout.c_2.f(Z.n_2.a, 1.0F);
         // The cap follows viewport.height: a height of 800 gives 800 × 0.68 = 544.
         StudyViewport viewport = this.viewport;
         // The composer area is capped at 68% of the viewport height.
         Z.q_2 modifier = androidx.compose.ui.platform.a_2.a(androidx.compose.foundation.layout.c_2.j(fullWidth, 0.0F, viewport.height * 0.68F, 1), "obteno-composer");
         Q2.a_2 onDone = this.onDone;
         // Every captured value is passed through unchanged. The trailing 0.0F and 2 are the same
         // on every call.
         ObtenoScreenKt.TaskContent(this.quiz, this.session, this.state, this.read, viewport, this.enabled, this.content, this.surface, this.onAction, this.text, onDone, modifier, 0.0F, composer, 2);
      }

      return D2.n_2.a;
   }
}
