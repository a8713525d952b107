/*
 * Draws ObtenoScreenKt.StarRating again with the stored star count. The stored changed value has
 * bit 0 set and goes through N.d_2.a0 first.
 */
package app.obteno.ui;

public final class IndexedLambda implements Q2.e_2 {
   public final int stars;
   public final int changed;

   public IndexedLambda(int stars, int changed) {
      this.stars = stars;
      this.changed = changed;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      N.p_2 composer = (N.p_2)composerArg;
      int flags = N.d_2.a0(this.changed | 1);
      ObtenoScreenKt.StarRating(this.stars, composer, flags);
      return D2.n_2.a;
   }
}
