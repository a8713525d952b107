/*
 * Captures every argument of one BookComposablesKt.ScaffoldContent call and repeats that call with
 * the composer passed to invoke. The two stored flag ints are replaced by results of N.d_2.a0
 * before the call, and all other values are forwarded unchanged.
 */
package app.lesson;

import app.ui.home.BookComposablesKt;

public final class ScaffoldLambda implements Q2.e_2 {

  public final OriginalLoginState state;
  public final Q2.c_2 onA;
  public final Q2.c_2 onB;
  public final Q2.c_2 onC;
  public final Q2.a_2 onD;
  public final Q2.a_2 onE;
  public final Q2.a_2 onF;
  public final Q2.c_2 onG;
  public final String label;
  public final Q2.e_2 content;
  public final int flags;
  public final int flagsB;

  public ScaffoldLambda(OriginalLoginState state, Q2.c_2 onA, Q2.c_2 onB, Q2.c_2 onC, Q2.a_2 onD, Q2.a_2 onE, Q2.a_2 onF, Q2.c_2 onG, String label, Q2.e_2 content, int flags, int flagsB) {
    V.b_2 backArrowKey = ComposableCache.backArrowKey;
    this.state = state;
    this.onA = onA;
    this.onB = onB;
    this.onC = onC;
    this.onD = onD;
    this.onE = onE;
    this.onF = onF;
    this.onG = onG;
    this.label = label;
    this.content = content;
    this.flags = flags;
    this.flagsB = flagsB;
  }

  @Override
  public final Object invoke(Object obj, Object obj2) {
    N.p_2 composer = (N.p_2) obj;
    ((Integer) obj2).getClass();
    // The second invoke argument must be an Integer, or the cast above throws ClassCastException.
    // Only flags gets its low bit forced before N.d_2.a0, for example 0x10 becomes 0x11. flagsB
    // goes through without the OR.
    int changed = N.d_2.a0(this.flags | 1);
    int changed2 = N.d_2.a0(this.flagsB);
    OriginalLoginState loginState = this.state;
    V.b_2 backArrowKey = ComposableCache.backArrowKey;
    // The arguments follow the constructor order, with the composer inserted just before the two
    // derived ints.
    BookComposablesKt.ScaffoldContent(loginState, this.onA, this.onB, this.onC, this.onD, this.onE, this.onF, this.onG, this.label, this.content, composer, changed, changed2);
    return D2.n_2.a;
  }
}
