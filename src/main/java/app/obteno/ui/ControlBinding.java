/*
 * Turns one of four ObtenoSession methods into an action: hear, skip, endRecording or
 * cancelRecording. Each method is wrapped in a LessonActionFunction bound to this session.
 * ScreenHostKt.runIfActionEnabled then runs it under a section key and an action key on the
 * learning surface.
 */
package app.obteno.ui;

import app.lesson2.LessonActionFunction;

import app.composables.LearningSurface;
import app.composables.ScreenHostKt;

public final class ControlBinding implements Q2.a_2 {
   public final int variant;
   public final LearningSurface surface;
   public final ObtenoSession session;

   public ControlBinding(LearningSurface surface, ObtenoSession session, int variant) {
      this.variant = variant;
      this.surface = surface;
      this.session = session;
   }

   @Override
   public final Object invoke() {
      switch(this.variant) {
      case 0: {
         LessonActionFunction hear = new LessonActionFunction(0, this.session, ObtenoSession.class, "hear", "hear()V", 0, 10);
         // Only this variant uses the "task" section; the three others are checked under
         // "controls".
         ScreenHostKt.runIfActionEnabled(this.surface, "task", "play", hear);
         return D2.n_2.a;
      }
      case 1: {
         LessonActionFunction skip = new LessonActionFunction(0, this.session, ObtenoSession.class, "skip", "skip()V", 0, 11);
         ScreenHostKt.runIfActionEnabled(this.surface, "controls", "continue", skip);
         return D2.n_2.a;
      }
      case 2: {
         // The last number given to LessonActionFunction differs for each of the four methods: 10,
         // 11, 15 and 16.
         LessonActionFunction endRecording = new LessonActionFunction(0, this.session, ObtenoSession.class, "endRecording", "endRecording()V", 0, 15);
         ScreenHostKt.runIfActionEnabled(this.surface, "controls", "recordEnd", endRecording);
         return D2.n_2.a;
      }
      // Any variant other than 0, 1 or 2 cancels recording, so an unexpected value falls to this
      // branch.
      default: {
         LessonActionFunction cancelRecording = new LessonActionFunction(0, this.session, ObtenoSession.class, "cancelRecording", "cancelRecording()V", 0, 16);
         ScreenHostKt.runIfActionEnabled(this.surface, "controls", "recordCancel", cancelRecording);
         return D2.n_2.a;
      }
      }
   }
}
