/*
 * Draws ObtenoScreenKt.ReadContent again with the stored session, content and modifier. The stored
 * changed value is adjusted before it is passed on.
 */
package app.obteno.ui;

public final class ControlLambda implements Q2.e_2 {
   public final int variant;
   public final ObtenoSession session;
   public final Q2.g_2 content;
   public final Z.q_2 modifier;
   public final int changed;

   public ControlLambda(ObtenoSession session, Q2.g_2 content, Z.q_2 modifier, int changed, int variant) {
      this.variant = variant;
      this.session = session;
      this.content = content;
      this.modifier = modifier;
      this.changed = changed;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      int variant = this.variant;
      N.p_2 composer = (N.p_2)composerArg;
      // Both branches make the same call, so the variant has no effect on what is drawn.
      switch(variant) {
      case 0: {
         // Bit 0 is set in the stored changed value before N.d_2.a0. changedArg from the caller is
         // not read.
         int flags = N.d_2.a0(this.changed | 1);
         Q2.g_2 content = this.content;
         Z.q_2 modifier = this.modifier;
         ObtenoScreenKt.ReadContent(this.session, content, modifier, composer, flags);
         return D2.n_2.a;
      }
      default: {
         int flags = N.d_2.a0(this.changed | 1);
         Q2.g_2 content = this.content;
         Z.q_2 modifier = this.modifier;
         ObtenoScreenKt.ReadContent(this.session, content, modifier, composer, flags);
         return D2.n_2.a;
      }
      }
   }
}
