/*
 * Stores every argument of one BookComposablesKt.AppTextField call and replays it with the
 * composer given to invoke. The eleven captured values are forwarded in constructor order. The
 * three trailing ints are treated differently before the call.
 */
package app.lesson;

import app.ui.home.BookComposablesKt;

public final class TextFieldLambda implements Q2.e_2 {

  public final String title;
  public final Q2.c_2 onClick;
  public final String subtitle;
  public final String hint;
  public final int iconRes;
  public final Z.q_2 shape;
  public final boolean enabled;
  public final Q2.a_2 onLongClick;
  public final int maxLines;
  public final e0.o_2 style;
  public final Q2.a_2 onSubmit;
  public final int flagsA;
  public final int flagsB;
  public final int flagsC;

  /**
   * The three flag ints come last and are stored in order as flagsA, flagsB and flagsC. Swapping
   * them changes which one gets the low-bit OR.
   */
  public TextFieldLambda(String str, Q2.c_2 function1, String str2, String str3, int i, Z.q_2 modifier2, boolean z, Q2.a_2 function0, int i2, e0.o_2 textStyles, Q2.a_2 function02, int i3, int i4, int i5) {
    this.title = str;
    this.onClick = function1;
    this.subtitle = str2;
    this.hint = str3;
    this.iconRes = i;
    this.shape = modifier2;
    this.enabled = z;
    this.onLongClick = function0;
    this.maxLines = i2;
    this.style = textStyles;
    this.onSubmit = function02;
    this.flagsA = i3;
    this.flagsB = i4;
    this.flagsC = i5;
  }

  @Override
  public final Object invoke(Object obj, Object obj2) {
    N.p_2 composer = (N.p_2) obj;
    ((Integer) obj2).getClass();
    // The second argument must be an Integer, or the cast above throws ClassCastException. flagsA
    // gets its low bit forced before N.d_2.a0; for example 2 becomes 3. flagsB goes through
    // N.d_2.a0 without the OR, and flagsC is passed raw.
    int changed = N.d_2.a0(this.flagsA | 1);
    int changed2 = N.d_2.a0(this.flagsB);
    String str = this.hint;
    Q2.a_2 function0 = this.onSubmit;
    int i = this.flagsC;
    BookComposablesKt.AppTextField(this.title, this.onClick, this.subtitle, str, this.iconRes, this.shape, this.enabled, this.onLongClick, this.maxLines, this.style, function0, composer, changed, changed2, i);
    return D2.n_2.a;
  }
}
