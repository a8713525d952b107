/*
 * Holds seven shared instances, one for each kind from 0 to 6, and ComposableCache wraps six of
 * them in keys. invoke runs the common skip check first: when the low two bits of the changed
 * value are 2 and composer.B() returns true, composer.P() is called and nothing is drawn.
 * Otherwise kind 0 draws the back icon with a fixed label, kind 6 draws the same icon with its
 * label passed through translate, and kind 5 draws a mascot. Kinds 1 to 4 draw nothing in either
 * case.
 */
package app.lesson;

import app.words.TranslationKt;
import app.mascot.MascotKt;
import app.ui.home.BookComposablesKt;

public final class ToolbarButtonLambda implements Q2.e_2 {
    public static final ToolbarButtonLambda BACK_ARROW = new ToolbarButtonLambda(0);
    public static final ToolbarButtonLambda SAVE = new ToolbarButtonLambda(1);
    public static final ToolbarButtonLambda DELETE = new ToolbarButtonLambda(2);
    public static final ToolbarButtonLambda SHARE = new ToolbarButtonLambda(3);
    public static final ToolbarButtonLambda HELP = new ToolbarButtonLambda(4);
    public static final ToolbarButtonLambda INFO = new ToolbarButtonLambda(5);
    public static final ToolbarButtonLambda TRANSLATED_BACK_ARROW = new ToolbarButtonLambda(6);
    /**
     * kind is fixed at construction and selects the branch in invoke; any value other than 0 to 5
     * behaves like TRANSLATED_BACK_ARROW.
     */
    public final int kind;

    public ToolbarButtonLambda(int kind) {
        super();
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object composerValue, Object changedValue) {
        Object result;
        N.p_2 composer;
        switch (this.kind) {
            case 0: {
                composer = (N.p_2) composerValue;
                if ((((Number) changedValue).intValue() & 3) == 2 && composer.B()) {
                    composer.P();
                    result = D2.n_2.a;
                    break;
                }
                // This branch passes its label unchanged, whereas the default branch runs its
                // label through TranslationKt.translate.
                K.g0_2.b(BookComposablesKt.backIcon(), "\u8fd4\u56de", null, 0L, composer, 48, 12);
                result = D2.n_2.a;
                break;
            }
            case 1: {
                composer = (N.p_2) composerValue;
                // Kinds 1 to 4 reach D2.n_2.a whether or not the skip check holds, so they never
                // draw.
                if ((((Number) changedValue).intValue() & 3) == 2 && composer.B()) {
                    composer.P();
                }
                result = D2.n_2.a;
                break;
            }
            case 2: {
                composer = (N.p_2) composerValue;
                if ((((Number) changedValue).intValue() & 3) == 2 && composer.B()) {
                    composer.P();
                }
                result = D2.n_2.a;
                break;
            }
            case 3: {
                composer = (N.p_2) composerValue;
                if ((((Number) changedValue).intValue() & 3) == 2 && composer.B()) {
                    composer.P();
                }
                result = D2.n_2.a;
                break;
            }
            case 4: {
                composer = (N.p_2) composerValue;
                if ((((Number) changedValue).intValue() & 3) == 2 && composer.B()) {
                    composer.P();
                }
                result = D2.n_2.a;
                break;
            }
            case 5: {
                composer = (N.p_2) composerValue;
                if ((((Number) changedValue).intValue() & 3) == 2 && composer.B()) {
                    composer.P();
                } else {
                    // Only kind 5 draws in an else branch. It shows the "baboon" mascot with
                    // "login", using the shared modifier androidx.compose.foundation.layout.c_2.c.
                    MascotKt.Mascot("baboon", null, null, androidx.compose.foundation.layout.c_2.c, "login", null, false, null, composer, 0x6C06, 0xE6);
                }
                result = D2.n_2.a;
                break;
            }
            default: {
                composer = (N.p_2) composerValue;
                if ((((Number) changedValue).intValue() & 3) == 2 && composer.B()) {
                    composer.P();
                    result = D2.n_2.a;
                    break;
                }
                K.g0_2.b(BookComposablesKt.backIcon(), TranslationKt.translate("返回", composer), null, 0L, composer, 0, 12);
                result = D2.n_2.a;
                break;
            }
        }
        return result;
    }
}
