/*
 * Draws ObtenoScreenKt.PhonText again with the stored text, size, color and modifier.
 */
package app.obteno.ui;

public final class TextLambda implements Q2.e_2 {
   public final String text;
   public final int size;
   public final long color;
   public final Z.q_2 modifier;
   public final int changed;
   public final int defaultMask;

   public TextLambda(String text, int size, long color, Z.q_2 modifier, int changed, int defaultMask) {
      this.text = text;
      this.size = size;
      this.color = color;
      this.modifier = modifier;
      this.changed = changed;
      this.defaultMask = defaultMask;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      N.p_2 composer = (N.p_2)composerArg;
      // Bit 0 is set in the stored changed value before N.d_2.a0, while defaultMask is passed
      // unchanged as the last argument.
      int flags = N.d_2.a0(this.changed | 1);
      Z.q_2 modifier = this.modifier;
      int defaultMask = this.defaultMask;
      ObtenoScreenKt.PhonText(this.text, this.size, this.color, modifier, composer, flags, defaultMask);
      return D2.n_2.a;
   }
}
