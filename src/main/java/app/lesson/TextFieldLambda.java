package app.lesson;

import app.ui.home.BookComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Re-runs AppTextField with the captured field values.
 */
public final class TextFieldLambda implements Function2 {

  public final String title;
  public final Function1 onClick;
  public final String subtitle;
  public final String hint;
  public final int iconRes;
  public final Modifier shape;
  public final boolean enabled;
  public final Function0 onLongClick;
  public final int maxLines;
  public final FocusRequester style;
  public final Function0 onSubmit;
  public final int flagsA;
  public final int flagsB;
  public final int flagsC;

  public TextFieldLambda(String str, Function1 function1, String str2, String str3, int i, Modifier modifier2, boolean z, Function0 function0, int i2, FocusRequester textStyles, Function0 function02, int i3, int i4, int i5) {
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
    Composer composer = (Composer) obj;
    ((Integer) obj2).getClass();
    // Only flagsA gets bit 0 set. flagsB is passed unchanged, and flagsC is passed directly.
    int changed = RecomposeScopeImplKt.updateChangedFlags(this.flagsA | 1);
    int changed2 = RecomposeScopeImplKt.updateChangedFlags(this.flagsB);
    String str = this.hint;
    Function0 function0 = this.onSubmit;
    int i = this.flagsC;
    // The argument order must match AppTextField's parameters. Several neighbours share types and
    // would compile if swapped.
    BookComposablesKt.AppTextField(this.title, this.onClick, this.subtitle, str, this.iconRes, this.shape, this.enabled, this.onLongClick, this.maxLines, this.style, function0, composer, changed, changed2, i);
    return Unit.INSTANCE;
  }
}
