package app.obteno.ui;

/**
 * Draws the whole study screen with the stored session, body, header, two actions, footer and
 * overlay. The variant picks the screen function: ObtenoScreenKt.FeatureContent or
 * ObtenoScreenKt.LearningContent. Both receive identical arguments.
 */
public final class ScreenLambda implements Q2.e_2 {
   public final int variant;
   public final ObtenoSession session;
   public final Q2.g_2 body;
   public final Q2.e_2 header;
   public final Q2.a_2 primaryAction;
   public final Q2.a_2 secondaryAction;
   public final Q2.e_2 footer;
   public final Q2.f_2 overlay;
   public final int changed;

   public ScreenLambda(ObtenoSession session, Q2.g_2 body, Q2.e_2 header, Q2.a_2 primaryAction, Q2.a_2 secondaryAction, Q2.e_2 footer, Q2.f_2 overlay, int changed, int variant) {
      this.variant = variant;
      this.session = session;
      this.body = body;
      this.header = header;
      this.primaryAction = primaryAction;
      this.secondaryAction = secondaryAction;
      this.footer = footer;
      this.overlay = overlay;
      this.changed = changed;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      int variant = this.variant;
      N.p_2 composer = (N.p_2)composerArg;
      // The stored changed value gets bit 0 set before N.d_2.a0; changedArg itself is not read.
      int flags = N.d_2.a0(this.changed | 1);
      Q2.e_2 footer = this.footer;
      Q2.f_2 overlay = this.overlay;
      // Only variant 0 selects FeatureContent. Any other value, not just 1, goes to
      // LearningContent.
      if (variant != 0) {
         ObtenoScreenKt.LearningContent(this.session, this.body, this.header, this.primaryAction, this.secondaryAction, footer, overlay, composer, flags);
      } else {
         ObtenoScreenKt.FeatureContent(this.session, this.body, this.header, this.primaryAction, this.secondaryAction, footer, overlay, composer, flags);
      }

      return D2.n_2.a;
   }
}
