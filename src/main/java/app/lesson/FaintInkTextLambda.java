/*
 * Draws a line of text in the faint-ink colour and the title font, placed between two t.e_2.b
 * calls, and then a Z1.h_2.k call that receives the stored height. When the low two bits of the
 * changed value are 2 and composer.B() returns true, it calls composer.P() and draws nothing.
 */
package app.lesson;

import app.media.SemanticsLambda;
import app.theme.ThemeColors;
import app.ui.UiHelpers;

public final class FaintInkTextLambda implements Q2.e_2 {
    public final long height;
    public final String text;

    public FaintInkTextLambda(String text, long height) {
        super();
        this.text = text;
        this.height = height;
    }

    @Override
    public final Object invoke(Object composerValue, Object changedValue) {
        N.p_2 composer = (N.p_2) composerValue;
        if ((((Number) changedValue).intValue() & 3) == 2 && composer.B()) {
            composer.P();
        } else {
            Z.n_2 localModifierCompanion = Z.n_2.a;
            t.e_2.b(composer, androidx.compose.foundation.layout.c_2.h(localModifierCompanion, 8));
            composer.V(-362269750);
            // A SemanticsLambda is built only when composer.K() returns N.l_2.a, and it is then
            // handed to f0. Otherwise the object K() returned is used as is, so no new lambda is
            // made on that path.
            Object remembered = composer.K();
            if (remembered == N.l_2.a) {
                remembered = new SemanticsLambda(16);
                composer.f0(remembered);
            }
            Q2.c_2 semantics = (Q2.c_2) remembered;
            composer.p(false);
            Z.q_2 localModifier = F0.l_2.b(localModifierCompanion, false, semantics);
            long textColor = ThemeColors.color("faint-ink", composer, 6);
            M0.m_2 fontFamily = AppScreensKt.titleFontFamily;
            // The inputs 14 and 21 keep the line height at 1.5 times the font size.
            long fontSize = UiHelpers.e0(14);
            long lineHeight = UiHelpers.e0(21);
            M0.t_2 fontWeight = M0.t_2.k;
            S0.g_2 textAlign = new S0.g_2(3);
            K.f2_2.b(text, localModifier, textColor, fontSize, null, fontWeight, fontFamily, 0L, null, textAlign, lineHeight, 0, false, 0, 0, null, null, composer, 1772544, 6, 129424);
            t.e_2.b(composer, androidx.compose.foundation.layout.c_2.h(localModifierCompanion, 14));
            Z.q_2 localModifier2 = localModifierCompanion;
            float f = 156;
            Z.q_2 localModifier3 = androidx.compose.foundation.layout.c_2.r(localModifier2, f);
            Z1.h_2.k(0.0f, 48, 4, height, composer, localModifier3);
        }
        return D2.n_2.a;
    }
}
