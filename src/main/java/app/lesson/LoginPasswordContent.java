/*
 * Composable content for the password part of the login form. Any non-zero variant draws a
 * labelled section only when state.passwordMode is true, and nests a variant 0 instance of this
 * class as the section's content. Variant 0 draws the password text field bound to state.password.
 * When nesting, primary and secondary are swapped: the outer primary supplies both the section
 * label and the inner hint text, and the outer secondary becomes the field's change handler.
 */
package app.lesson;

import app.ui.home.BookComposablesKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import lambdas.ContentLambdas;
import runtime.ComposeContext;
import styling.FieldStyle;

public final class LoginPasswordContent implements Function2 {
    public final int variant;
    public final OriginalLoginState state;
    public final Function1 primary;
    public final Function1 secondary;
    public final Function0 onAction;
    public final FieldStyle style;

    public LoginPasswordContent(OriginalLoginState originalLoginState, Function1 function1, Function1 function12, Function0 function0, FieldStyle fieldStyle, int i) {
        this.variant = i;
        this.state = originalLoginState;
        this.primary = function1;
        this.secondary = function12;
        this.onAction = function0;
        this.style = fieldStyle;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                ComposeContext composer = (ComposeContext) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer.isSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    String password = this.state.password;
                    Function0 function0 = this.onAction;
                    FieldStyle fieldStyle = this.style;
                    // The field is tagged login-password, gets the onAction callback and the
                    // style, and takes its hint from applying secondary to a fixed text.
                    BookComposablesKt.LoginTextField(password, this.primary, (String) this.secondary.invoke("请输入密码"), "login-password", 7, null, true, function0, 0, fieldStyle, null, composer, 806906880, 0, 1312);
                }
                return Unit.INSTANCE;
            default:
                ComposeContext composer2 = (ComposeContext) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer2.isSkipping()) {
                    composer2.skipToGroupEnd();
                } else if (this.state.passwordMode) {
                    String str = (String) this.primary.invoke("密码");
                    Function0 function02 = this.onAction;
                    FieldStyle fieldStyle2 = this.style;
                    // The nested instance is built with variant 0 and the swapped function pair,
                    // and it is remembered under a fixed key.
                    BookComposablesKt.LabeledSection(str, ContentLambdas.rememberContent(1680721466, new LoginPasswordContent(this.state, this.secondary, this.primary, function02, fieldStyle2, 0), composer2), composer2, 48);
                }
                return Unit.INSTANCE;
        }
    }
}
