/*
 * Stores the arguments for one BookComposablesKt.SwitchRow call and repeats that call with the
 * composer given to invoke. The eight captured values go through in constructor order, followed by
 * the composer and two ints.
 */
package app.lesson;

import app.ui.home.BookComposablesKt;

public final class SwitchLambda implements Q2.e_2 {

  public final String title;
  public final Q2.a_2 onClick;
  public final Z.q_2 shape;
  public final boolean selected;
  public final boolean expanded;
  public final float elevation;
  public final boolean visible;
  public final boolean dismissible;
  public final int flags;
  public final int mask;

  public SwitchLambda(String str, Q2.a_2 function0, Z.q_2 modifier2, boolean z, boolean z2, float f, boolean z3, boolean z4, int i, int i2) {
    this.title = str;
    this.onClick = function0;
    this.shape = modifier2;
    this.selected = z;
    this.expanded = z2;
    this.elevation = f;
    this.visible = z3;
    this.dismissible = z4;
    this.flags = i;
    this.mask = i2;
  }

  @Override
  public final Object invoke(Object obj, Object obj2) {
    N.p_2 composer = (N.p_2) obj;
    ((Integer) obj2).getClass();
    // The second argument must be an Integer, or the cast above throws ClassCastException. Only
    // flags passes through N.d_2.a0, after its low bit is forced on; for example 4 becomes 5. mask
    // is handed to SwitchRow unchanged.
    int changed = N.d_2.a0(this.flags | 1);
    boolean z = this.dismissible;
    int i = this.mask;
    BookComposablesKt.SwitchRow(this.title, this.onClick, this.shape, this.selected, this.expanded, this.elevation, this.visible, z, composer, changed, i);
    return D2.n_2.a;
  }
}
